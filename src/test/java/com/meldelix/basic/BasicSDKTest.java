/*
 * Drives the base SDK inside a launched game under Robolectric and checks each feature through the
 * Android shadows: local push alarms and their notification tap, battery broadcasts, location
 * through the permission screen, the on-device key file, network status and device info, URL
 * pages, the update dialog, restart and the Meldelix helpers. Each test calls launch first, except
 * the key-file test, which must seed its file before launch. The location tests share the fields
 * asked and perm, which askLocation sets and systemAnswers and screenClosesWithResult then use, so
 * these helpers must run in that order.
 */
package com.meldelix.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.widgets.MeldelixWebViewActivity;
import com.meldelix.basic.widgets.MeldelixWebViewActivitySimple;
import com.meldelix.basic.widgets.PermissionActivity;
import com.meldelix.basic.widgets.UpdateDialog;
import com.meldelix.basic.widgets.UpdateProgressView;
import com.meldelix.basicsdk.R;
import com.meldelix.core.Meldelix;
import com.telnovo.ares.AppTestBase;
import com.telnovo.ares.SplashActivity;
import com.telnovo.ares.ares;

import host.AppHost;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class BasicSDKTest extends AppTestBase {
    /**
     * The SDK is a singleton, so state a test leaves in it (a registered receiver, a location
     * listener) is still there for the next test unless that test stops it.
     */
    private final BasicSDK sdk = BasicSDK.getInstance();
    /**
     * Filled by the location callback; stays null until a fix or a tip is delivered, which is how
     * the denied test shows nothing came.
     */
    private final AtomicReference<JSONObject> located = new AtomicReference<>();
    /**
     * The start-for-result request the game made for the permission screen; its intent is reused
     * to build the screen and to route the result back.
     */
    private ShadowActivity.IntentForResult asked;
    private PermissionActivity perm;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The alarm is checked at the exact millisecond given, then fired by hand; the notification's
     * tap is tried twice, once with the game as top task and once with no task, to show the tap
     * only starts SplashActivity when the game is not in front.
     */
    @Test
    public void localPushNotifiesTapOpensGameCancelCancels() throws Exception {
        launch();
        long when = System.currentTimeMillis() + 3600000;
        sdk.setLocalPush(when, "体力已回满");
        ShadowAlarmManager am = shadowOf(app().getSystemService(AlarmManager.class));
        assertEquals(when, am.peekNextScheduledAlarm().triggerAtTime);
        am.fireAlarm(am.peekNextScheduledAlarm());
        AppHost.idle(50);
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Ares", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("体力已回满", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        // while the game is on top the tap opens nothing
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), ares.class);
        ShadowActivityManager tasks = shadowOf(app().getSystemService(ActivityManager.class));
        tasks.setTasks(Arrays.asList(top));
        n.contentIntent.send();
        AppHost.idle(50);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // An empty task list stands for the game not running in front.
        tasks.setTasks(Arrays.asList());
        n.contentIntent.send();
        AppHost.idle(50);
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // A push is set again before cancelling so the empty alarm list proves the cancel removed
        // it.
        sdk.setLocalPush(when, "m");
        sdk.cancelLocalPush();
        assertTrue(am.getScheduledAlarms().isEmpty());
    }

    /**
     * A level of 57 on a scale of 100 gives 0.57; after onDestroy a broadcast of 20 must leave it
     * at 0.57, showing the receiver was unregistered.
     */
    @Test
    public void batteryFollowsBroadcastsUntilOnDestroy() throws Exception {
        launch();
        sdk.onCreate(null);
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        AppHost.idle(20);
        assertEquals(0.57f, sdk.getBatteryPercent(), 0.0001f);
        sdk.onDestroy();
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100));
        AppHost.idle(20);
        assertEquals(0.57f, sdk.getBatteryPercent(), 0.0001f);
    }

    /** startLocationService opens the permission screen for the game activity. */
    private void askLocation(ares game) {
        // The minimal and maximal arguments 0 and 5 are passed through as given; the callback
        // stores whatever JSON the SDK delivers into located.
        sdk.startLocationService(game, located::set, 0, 5);
        asked = shadowOf(game).getNextStartedActivityForResult();
        // Building the permission activity from the captured intent runs it through setup, which
        // is when it shows its first dialog or closes at once if every permission is already
        // granted.
        perm = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
    }

    /**
     * Checks the newest dialog's title before clicking its positive button, so a wrong dialog
     * fails here rather than later; the short idle lets the click's work run.
     */
    private static void pressOk(String title) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
    }

    /** The system's answer to the screen's request: first for the first permission, rest for the others. */
    private void systemAnswers(int first, int rest) {
        // Permissions marked granted are also granted on the shadow application, so later
        // permission checks by the SDK agree with the answer passed to onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest req = shadowOf(perm).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, rest);
        // With first granted and rest denied, only the first requested permission counts as
        // granted, the case the denied test uses.
        results[0] = first;
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app()).grantPermissions(req.requestedPermissions[i]);
            }
        }
        perm.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /**
     * The screen must already be finishing; its result code is then handed back to the game by
     * hand, since Robolectric does not deliver it on its own.
     */
    private void screenClosesWithResult(ares game) {
        assertTrue(perm.isFinishing());
        shadowOf(game).receiveResult(asked.intent, shadowOf(perm).getResultCode(), null);
    }

    /**
     * With the network provider enabled and both answers granted, exactly one listener is
     * registered on that provider and a simulated fix at 22.54, 113.95 reaches the callback.
     */
    @Test
    public void locationAfterGrantGivesTheFix() throws Exception {
        ares game = launch();
        LocationManager lm = game.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        askLocation(game);
        pressOk("权限申请");
        systemAnswers(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        screenClosesWithResult(game);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        shadowOf(lm).simulateLocation(fix);
        // delivered after reverse geocoding, which finds no address here (ShadowGeocoder answers per instance)
        assertTrue(AppHost.waitFor(() -> located.get() != null, 5000));
        assertEquals(22.54, located.get().getDouble("latitude"), 1e-9);
        // asked again without a stop: still one listener
        askLocation(game);
        screenClosesWithResult(game);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        // Stopping must remove every listener, leaving none on any provider.
        sdk.stopLocationService();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Granting the first permission but denying the rest brings a second dialog, whose positive
     * button must be pressed before the screen closes; no location is delivered.
     */
    @Test
    public void locationDeniedShowsToast() throws Exception {
        ares game = launch();
        askLocation(game);
        pressOk("权限申请");
        systemAnswers(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        pressOk("权限被拒绝");
        screenClosesWithResult(game);
        assertEquals("定位权限未获得，请前去手动设置", ShadowToast.getTextOfLatestToast());
        assertNull(located.get());
    }

    /**
     * With the network provider disabled the single listener goes to the GPS provider instead.
     */
    @Test
    public void locationUsesGpsWhenNetworkLocationIsOff() throws Exception {
        ares game = launch();
        LocationManager lm = game.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        askLocation(game);
        pressOk("权限申请");
        systemAnswers(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        screenClosesWithResult(game);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    /**
     * With no active network and GPS disabled, the callback gets a JSON object whose tip field
     * holds the literal asserted here rather than a position.
     */
    @Test
    public void locationWithoutProviderGivesTip() throws Exception {
        ares game = launch();
        // all granted before: the screen closes at once
        shadowOf(app()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(game.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        askLocation(game);
        screenClosesWithResult(game);
        assertEquals("请手动打开定位", located.get().getString("tip"));
    }

    @Test
    public void keychainKeepsDataInAFileOnTheDevice() throws Exception {
        // The SDK keeps its key-value data in this file under external storage, written as one
        // key=value line per entry in ISO-8859-1.
        File store = new File(Environment.getExternalStorageDirectory(), ".cody/cat.png");
        store.getParentFile().mkdirs();
        // saved in an earlier run
        Files.write(store.toPath(), "old=1\n".getBytes("ISO-8859-1"));
        // Launch comes after the file is written so the SDK reads the old entry at start.
        launch();
        sdk.saveDataInDevice("uid", "u42");
        assertEquals("u42", sdk.getDataFromDevice("uid"));
        assertEquals("1", sdk.getDataFromDevice("old"));
        // A key that was never saved answers an empty string, not null.
        assertEquals("", sdk.getDataFromDevice("none"));
        assertTrue(new String(Files.readAllBytes(store.toPath()), "ISO-8859-1").contains("uid=u42"));
    }

    @Test
    public void networkStatusAndDeviceInfo() throws Exception {
        launch();
        // The default shadow has an active network, which the SDK reports as "1"; clearing it
        // gives "0".
        assertEquals("1", sdk.getNetworkStatus());
        JSONObject info = new JSONObject(act("{\"action\":\"MostGetDeviceInfo\"}"));
        assertEquals("android", info.getString("system_name"));
        // Matches the SDK level the Robolectric run is configured with.
        assertEquals(35, info.getInt("sdk_version"));
        assertTrue(info.getLong("total_memory") > 0);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("0", sdk.getNetworkStatus());
    }

    /**
     * Type 2 given directly opens the browser with ACTION_VIEW; type "1" sent as a request opens
     * the simple web page activity, whose content view's first child is the WebView loading the
     * URL.
     */
    @Test
    public void loadUrlOpensBrowserOrSimplePage() throws Exception {
        ares game = launch();
        sdk.loadUrl(game, "https://example.com/news", 2);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
        act("{\"action\":\"MostLoadUrl\",\"url\":\"https://example.com/help\",\"type\":\"1\"}");
        Intent simple = shadowOf(game).getNextStartedActivity();
        assertEquals(MeldelixWebViewActivitySimple.class.getName(), simple.getComponent().getClassName());
        MeldelixWebViewActivitySimple page = Robolectric.buildActivity(MeldelixWebViewActivitySimple.class, simple).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/help", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void webViewActivityHasTitleAndButtons() throws Exception {
        // Type "3" opens the full web page activity; the test drives its page-finished hook by
        // hand because the shadow WebView loads nothing.
        ares game = launch();
        act("{\"action\":\"MostLoadUrl\",\"url\":\"https://example.com/ev\",\"type\":\"3\"}");
        MeldelixWebViewActivity page = Robolectric.buildActivity(MeldelixWebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebView view = page.findViewById(R.id.mst_webview);
        assertEquals("https://example.com/ev", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/ev");
        AppHost.idle(20);
        // the shadow WebView's title is its url
        assertEquals("https://example.com/ev", ((TextView) page.findViewById(R.id.mst_webview_title)).getText().toString());
        // a link followed: two pages in the history
        shadowOf(view).pushEntryToHistory("https://example.com/ev");
        shadowOf(view).pushEntryToHistory("https://example.com/ev2");
        page.findViewById(R.id.mst_webview_back).performClick();
        page.findViewById(R.id.mst_webview_forward).performClick();
        page.findViewById(R.id.mst_webview_refresh).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(1, shadowOf(view).getGoForwardInvocations());
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // The title bar's back area closes the page rather than going back in history.
        page.findViewById(R.id.mst_back_linearlayout).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * An empty URL starts no activity and logs its message exactly once under the BasicSDK tag.
     */
    @Test
    public void emptyUrlOnlyLogs() throws Exception {
        ares game = launch();
        act("{\"action\":\"MostLoadUrl\",\"url\":\"\",\"type\":\"2\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, ShadowLog.getLogsForTag("BasicSDK").stream().filter(l -> "url is empty".equals(l.msg)).count());
    }

    @Test
    public void updateDialogShowsProgressAndPercent() throws Exception {
        UpdateDialog dialog = new UpdateDialog(launch(), "正在下载更新");
        dialog.show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        TextView percent = shown.findViewById(R.id.percentCount);
        // Progress 0 of 200 shows 0.0%, and 100 of 200 shows 50.0%.
        dialog.update(0, 200);
        assertEquals("0.0%", percent.getText().toString());
        dialog.update(100, 200);
        assertEquals("50.0%", percent.getText().toString());
        UpdateProgressView bar = shown.findViewById(R.id.mProgress);
        // At 50% of a 300-pixel bar the fill ends near x 150, so the pixel at 148 has the fill
        // colour and the one at 152 is still light grey.
        bar.layout(0, 0, 300, 12);
        Bitmap drawn = Bitmap.createBitmap(300, 12, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertEquals(Color.rgb(0x1b, 0xb5, 0xd7), drawn.getPixel(148, 6));
        assertEquals(Color.LTGRAY, drawn.getPixel(152, 6));
        dialog.destroy();
        assertFalse(shown.isShowing());
    }

    /**
     * Restart must start the splash activity, finish the game and kill the process, which the
     * shadow records rather than doing.
     */
    @Test
    public void meldelixRestartStartsLauncherAndExits() throws Exception {
        ares game = launch();
        Meldelix.getInstance().restart();
        assertEquals(SplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void meldelixJsonToMapAndProperties() throws Exception {
        launch();
        Meldelix mst = Meldelix.getInstance();
        // A nested object is kept as its JSON text in the map, while a string that is not JSON
        // gives null.
        assertEquals("{a=1, b={\"c\":\"d\"}}", mst.jsonToMap(new JSONObject("{\"a\":1,\"b\":{\"c\":\"d\"}}")).toString());
        assertNull(mst.jsonToMap("not json"));
        // A key present in the properties answers its value; an absent one answers the default
        // passed in.
        assertEquals("9", mst.getProperty("MST_CHANNEL_MARK", "0"));
        assertEquals("x", mst.getProperty("NO_SUCH_KEY", "x"));
    }
}
