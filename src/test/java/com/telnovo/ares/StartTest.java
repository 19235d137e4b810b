/*
 * Covers the start path: SplashActivity's consent dialog on a first start, the direct jump to ares
 * on later starts, the links to the agreement and privacy pages, SDK initialisation through the UC
 * component, and how doPlatformAction answers bad requests. Tests that need the game call launch,
 * which passes consent; the consent tests build SplashActivity on its own.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.meldelix.components.UCComponent;
import com.meldelix.core.Meldelix;
import com.telnovo.ares.uc.R;

import host.AppHost;
import host.PublisherServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartConsentOpensGameAndSdkInits() throws Exception {
        launch();
        assertTrue(Meldelix.getInstance().getMstAccountComp() instanceof UCComponent);
        assertEquals("1", act("{\"action\":\"MostIsInited\"}"));
        assertEquals("{\"channel_mark\":\"9\",\"channel_alias\":\"UC\"}", act("{\"action\":\"MostGetChannelInfo\"}"));
        assertEquals("uc,9", act("{\"action\":\"reloadChannel\"}"));
        // The UC component reports an exit pop, which is why it answers 1, but no forum, which is
        // why it answers 0.
        assertEquals("1", act("{\"action\":\"MostMethodCheck\",\"method\":\"exitPop\"}"));
        assertEquals("0", act("{\"action\":\"MostMethodCheck\",\"method\":\"openForum\"}"));
    }

    @Test
    public void laterStartGoesStraightIn() throws Exception {
        launch();
        // launch has already passed consent, so a second splash goes straight to ares and
        // finishes.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(ares.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void okWithoutTickShowsToastAndStays() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.but_ok).performClick();
        // Pressing OK without the tick shows a toast and starts nothing.
        assertEquals("请勾选同意按钮！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("removal")
    public void returnButtonLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // System.exit would end the test JVM: a security manager turns it into an exception
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the test can check that exit was called with
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            consent.findViewById(R.id.but_return).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally so later tests run without it, even when an
            // assertion here fails.
            System.setSecurityManager(null);
        }
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each link starts the activity that loads its asset page.
        consent.findViewById(R.id.YongHu).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        WebView page = protocol.findViewById(R.id.protocol);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(page).getLastLoadedUrl());
        consent.findViewById(R.id.YinSi).performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        page = privacy.findViewById(R.id.privacy);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void malformedAndUnknownRequestsAnswerEmpty() throws Exception {
        launch();
        // Unclosed JSON, a request with no action and an unknown action all answer an empty
        // string.
        assertEquals("", act("{\"action\":\"MostIsInited\""));
        assertEquals("", act("{\"type\":\"1\"}"));
        assertEquals("", act("{\"action\":\"NoSuchAction\"}"));
    }

    @Test
    public void refusedInitToastsAndEndsInInitFail() throws Exception {
        // A server expecting app id 2002 refuses the app's id 1001, and the refusal text becomes
        // the toast.
        PublisherServer.start().setAppId("2002");
        launch();
        assertEquals("unknown app_id 1001", ShadowToast.getTextOfLatestToast());
        // initFail still answers the init callback, so the game stops waiting
        assertEquals("1", act("{\"action\":\"MostIsInited\"}"));
    }
}
