/*
 * Checks that share requests reach the share component's callback with an outcome code, depending
 * on whether the target client package is installed and whether the request carries the needed
 * fields. launchAndListen must run first, since it both launches the game and registers the
 * callback that appends each code to a list. Shares run off the calling thread, so tests poll the
 * list for up to five seconds until the expected count of codes appears.
 */
package com.meldelix.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.meldelix.core.Meldelix;
import com.telnovo.ares.AppTestBase;
import com.telnovo.ares.ares;

import host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareTest extends AppTestBase {
    /** Codes the share component reported to the callbacker. */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    /**
     * Set by launchAndListen; image writes into its cache directory, so image fails if called
     * before launch.
     */
    private ares game;

    private void launchAndListen() throws Exception {
        game = launch();
        // Only the code is kept; the data argument is ignored.
        Meldelix.getInstance().getMstShareComp().setMcb((code, data) -> codes.add(code));
    }

    private String image() throws Exception {
        // A real 4 by 4 PNG is written so the share has an existing image file to read.
        File file = new File(game.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static String weixinShare(String fields) {
        return act("{\"action\":\"PlatformToolWeixinShare\"" + fields + "}");
    }

    /**
     * Checks the share check answers "1", then shares to moments three times: without the WeChat
     * package the code is 20, after installing it 19, and a remote image URL also gives 19.
     */
    @Test
    public void momentsShareOutcomeReachesCallbacker() throws Exception {
        launchAndListen();
        assertEquals("1", act("{\"action\":\"MostMethodCheckShare\"}"));
        String fields = ",\"imageUrl\":\"" + image() + "\",\"description\":\"来玩\"";
        // no WeChat client on this machine
        assertEquals("", weixinShare(fields));
        assertTrue(AppHost.waitFor(() -> codes.size() == 1, 5000));
        assertEquals(20, (int) codes.get(0));

        install("com.tencent.mm");
        weixinShare(fields);
        assertTrue(AppHost.waitFor(() -> codes.size() == 2, 5000));
        assertEquals(19, (int) codes.get(1));
        weixinShare(",\"imageUrl\":\"https://example.com/share.png\",\"description\":\"来玩\"");
        assertTrue(AppHost.waitFor(() -> codes.size() == 3, 5000));
        assertEquals(19, (int) codes.get(2));
    }

    private void install(String packageName) {
        PackageInfo client = new PackageInfo();
        client.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(client);
    }

    /**
     * A request lacking imageUrl or description, or naming a file that does not exist, must report
     * no code at all; 300 ms of idling gives any late report time to arrive before the list is
     * checked.
     */
    @Test
    public void missingFieldsOrImageShareNothing() throws Exception {
        launchAndListen();
        String image = image();
        assertEquals("", weixinShare(",\"description\":\"来玩\""));
        assertEquals("", weixinShare(",\"imageUrl\":\"" + image + "\""));
        weixinShare(",\"imageUrl\":\"" + image + ".gone\",\"description\":\"来玩\"");
        AppHost.idle(300);
        assertTrue(codes.toString(), codes.isEmpty());
    }

    /**
     * Without the QQ package a QQ friend share reports 20 and shows the asserted toast; once
     * installed, both the friend and QZone shares report 19, giving the three codes in order.
     */
    @Test
    public void qqShareFailsWithoutClientElseReportsOutcome() throws Exception {
        launchAndListen();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "QQFriend");
        params.put("message", "来玩");
        Meldelix.getInstance().getMstShareComp().share(params);
        assertTrue(AppHost.waitFor(() -> codes.size() == 1, 5000));
        assertEquals(20, (int) codes.get(0));
        assertEquals("QQ客户端未安装，请检查后重试", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        Meldelix.getInstance().getMstShareComp().share(params);
        params.put("type", "QZone");
        Meldelix.getInstance().getMstShareComp().share(params);
        assertTrue(AppHost.waitFor(() -> codes.size() == 3, 5000));
        assertEquals("[20, 19, 19]", codes.toString());
    }
}
