/*
 * Checks the BasePlatformTool actions that Lua sends through ares.doPlatformAction, and the
 * activity events passed back into Lua. listen links an activity event to a Lua global; call
 * builds the exact line AppHost.LUA records when that global runs, and lastLua flushes the GL
 * thread before reading. Further tests cover the web overlay, quitting, back-key handling, the
 * loading counter, device info, network status tracking and activity results, each on an activity
 * launched fresh through AppTestBase.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnovo.ares.uc.R;

import host.AppHost;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;

public class PlatformToolTest extends AppTestBase {

    /** A request written with ' for ". */
    private static String req(String json) {
        // Single quotes keep the JSON readable in Java; every ' becomes " before sending, so a
        // value cannot contain a quote of its own.
        return act(json.replace('\'', '"'));
    }

    private static void listen(String event, String callback) {
        // Registering a listener answers an empty string.
        assertEquals("", req("{'action':'BasePlatformToolAddActionListener','event':'" + event + "','callback':'" + callback + "'}"));
    }

    private static String call(String callback) {
        return "lua: nativeExecuteGlobalFunction(" + callback + ")";
    }

    @Test
    public void lifecycleCallbacksReachLuaOnGLThread() throws Exception {
        ares a = launch();
        listen("onPause", "luaPause");
        listen("finish", "luaStop");
        listen("onStart", "luaStart");
        listen("onResume", "luaResume");
        // The semaphore starts with no permits, so the queued task blocks the GL thread until
        // release, and the pause callback queues behind it.
        Semaphore busy = new Semaphore(0);
        ((Cocos2dxGLSurfaceView) a.findViewById(R.id.game_gl_surfaceview)).queueEvent(busy::acquireUninterruptibly);
        game.pause();
        // waits behind what the GL thread is running
        assertFalse(AppHost.LUA.contains(call("luaPause")));
        busy.release();
        // Once the GL thread is released the queue drains, and the pause callback becomes the last
        // line.
        assertEquals(call("luaPause"), lastLua());
        game.stop();
        assertEquals(call("luaStop"), lastLua());
        // restart() runs onRestart and then onStart, so the onStart listener fires.
        game.restart();
        assertEquals(call("luaStart"), lastLua());
        game.resume();
        assertEquals(call("luaResume"), lastLua());
    }

    @Test
    public void webViewOverlayJumpAndCloseReachLua() throws Exception {
        ares a = launch();
        listen("closeWebView", "luaClose");
        listen("jumpWebView", "luaJump");
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int before = decor.getChildCount();
        assertEquals("", req("{'action':'BasePlatformToolOpenWebView','url':'http://example.com/event'}"));
        // The overlay is appended after the decor's existing children, so its index equals the
        // earlier child count.
        ViewGroup overlay = (ViewGroup) decor.getChildAt(before);
        WebView web = (WebView) overlay.getChildAt(0);
        assertEquals("http://example.com/event", shadowOf(web).getLastLoadedUrl());
        // the page follows a link
        web.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/next");
        assertEquals(call("luaJump"), lastLua());
        // The overlay's second child closes it, and removing the overlay brings the decor's child
        // count back.
        overlay.getChildAt(1).performClick();
        assertEquals(before, decor.getChildCount());
        assertEquals(call("luaClose"), lastLua());
    }

    @Test
    public void quitGameOpensUrlRunsQuitListenerAndEnds() throws Exception {
        ares a = launch();
        listen("quit", "luaQuit");
        assertEquals("", req("{'action':'BasePlatformToolSetOpenURLBeforeQuit','url':'http://example.com/bye'}"));
        assertEquals("", req("{'action':'BasePlatformToolQuitGame'}"));
        // The URL set before quitting is opened as the next activity.
        assertEquals("http://example.com/bye", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(call("luaQuit"), lastLua());
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backKeyLuaCallbackElseHideElseUcExit() throws Exception {
        ares a = launch();
        req("{'action':'BasePlatformToolSetBackButtonCallback','callback':'luaBack'}");
        a.onBackKeyPressed();
        assertEquals(call("luaBack"), lastLua());

        // an empty callback hands the key back to the action
        req("{'action':'BasePlatformToolSetBackButtonCallback','callback':''}");
        req("{'action':'BasePlatformToolSetBackButtonAction','backAction':'hide'}");
        a.onBackKeyPressed();
        // "hide" sends the app to the home screen without finishing the activity.
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());

        // "quit": the UC component has an exit pop; its confirmation ends the game
        req("{'action':'BasePlatformToolSetBackButtonAction','backAction':'quit'}");
        a.onBackKeyPressed();
        assertTrue(AppHost.waitFor(a::isFinishing, 2000));
    }

    @Test
    public void askQuitYesQuits() throws Exception {
        ares a = launch();
        listen("quit", "luaQuit");
        // reached from the back key only when the account component has no exit pop
        a.askQuit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(a::isFinishing, 2000));
        assertEquals(call("luaQuit"), lastLua());
    }

    @Test
    public void loadingShowsAndHidesByCount() throws Exception {
        ares a = launch();
        View frame = a.findViewById(R.id.loadingFrame);
        View image = a.findViewById(R.id.loadingImage);
        // Style 1 shows the frame, style 2 also shows the image, and style 0 hides one level.
        // After shows 1 and 2 the count is 2, so the first 0 leaves the frame visible and the
        // second hides both views.
        req("{'action':'BasePlatformToolShowLoading','style':1}");
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        req("{'action':'BasePlatformToolShowLoading','style':2}");
        assertEquals(View.VISIBLE, image.getVisibility());
        req("{'action':'BasePlatformToolShowLoading','style':0}");
        assertEquals(View.VISIBLE, frame.getVisibility());
        req("{'action':'BasePlatformToolShowLoading','style':0}");
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        // a surplus hide is not owed by the next show
        req("{'action':'BasePlatformToolShowLoading','style':0}");
        req("{'action':'BasePlatformToolShowLoading','style':1}");
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    @Test
    public void browserToastBackgroundAndNavigationBar() throws Exception {
        ares a = launch();
        assertEquals("", req("{'action':'BasePlatformToolOpenURL','url':'http://example.com/news'}"));
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://example.com/news", it.getDataString());
        assertEquals("", req("{'action':'BasePlatformToolShowToastText','text':'保存成功'}"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", req("{'action':'BasePlatformToolSwitchToBackground'}"));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        View decor = a.getWindow().getDecorView();
        // The flags are cleared first so the bit checked afterwards can only have been set by
        // hideDaohanglan.
        decor.setSystemUiVisibility(0);
        assertEquals("", req("{'action':'hideDaohanglan'}"));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void deviceAndPermissionActionsAnswer() throws Exception {
        launch();
        JSONObject equip = new JSONObject(req("{'action':'BasePlatformToolGetEquipInfo'}"));
        assertEquals(Build.MODEL, equip.getString("model"));
        assertEquals("deviceId", equip.getString("imei"));
        assertEquals("deviceId", req("{'action':'PlatformTool_GetMac'}"));
        assertEquals("", req("{'action':'BasePlatformToolGetExternalStoragePath'}"));
        assertEquals("ddddd", req("{'action':'MostGetDeviceId'}"));
        JSONObject info = new JSONObject(req("{'action':'MostGetDeviceInfo'}"));
        assertEquals("android", info.getString("system_name"));
        assertEquals("", req("{'action':'DynamicRequestPermission'}"));
        assertEquals("", req("{'action':'GetRequestPermission'}"));
        assertEquals("", req("{'action':'requestPermission'}"));
    }

    private static void connect(ares a, int type, boolean up) throws InterruptedException {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // When up is false the network is DISCONNECTED and not connected; the broadcast then makes
        // the activity read the state again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the receiver run before the caller checks networkStatus.
        AppHost.idle(50);
    }

    @Test
    public void networkStatusFollowsConnectivityExceptWhileStopped() throws Exception {
        ares a = launch();
        connect(a, ConnectivityManager.TYPE_WIFI, true);
        assertEquals("wifi", a.networkStatus);
        connect(a, ConnectivityManager.TYPE_MOBILE, true);
        assertEquals("mobile", a.networkStatus);
        connect(a, ConnectivityManager.TYPE_MOBILE, false);
        assertEquals("none", a.networkStatus);
        game.pause().stop();
        connect(a, ConnectivityManager.TYPE_WIFI, true);
        // While the activity is stopped a WiFi broadcast leaves the status at "none"; after
        // restart the status follows connectivity again.
        assertEquals("none", a.networkStatus);
        game.restart();
        connect(a, ConnectivityManager.TYPE_WIFI, true);
        assertEquals("wifi", a.networkStatus);
    }

    @Test
    public void activityResultReachesListener() throws Exception {
        ares a = launch();
        Intent[] got = new Intent[1];
        a.activityResultListener = (requestCode, resultCode, data) -> {
            // The listener accepts only request code 7 with result code 1, so got is set only by
            // the matching result.
            if (requestCode == 7 && resultCode == 1) {
                got[0] = data;
            }
        };
        a.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
        Intent data = new Intent().putExtra("k", "v");
        // receiveResult delivers the result through onActivityResult, as if the picker had
        // returned.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1, data);
        assertEquals(data, got[0]);
    }

    @Test
    public void laterRegistrationReplacesListener() throws Exception {
        launch();
        listen("onPause", "luaOld");
        listen("onPause", "luaNew");
        game.pause();
        assertEquals(call("luaNew"), lastLua());
        // A second registration for the same event replaces the first, so the old callback never
        // runs.
        assertFalse(AppHost.LUA.contains(call("luaOld")));
    }
}
