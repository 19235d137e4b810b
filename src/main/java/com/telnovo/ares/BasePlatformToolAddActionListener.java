package com.telnovo.ares;

import android.content.res.Resources;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the Lua global function named by "callback" for the ares event named by "event" (quit,
 * finish, onResume, onPause, onStart, closeWebView, jumpWebView). A later registration for the same
 * event replaces the earlier one; an unknown event changes nothing.
 */
public class BasePlatformToolAddActionListener implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        // Both fields are required; a missing one throws and doAction answers "".
        String event = obj.getString("event");
        final String callback = obj.getString("callback");

        BasePlatformToolActionListener listener = new BasePlatformToolActionListener() {
            @Override
            public String run(JSONObject o) throws JSONException {
                // Queued onto the GL thread, as ares.platformToolCallback does.
                ares act = ares.getSharedAres();
                Resources rs = act.getResources();
                Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) act.findViewById(rs.getIdentifier("game_gl_surfaceview", "id", act.getPackageName()));
                glView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        ares.nativeExecuteGlobalFunction(callback);
                    }
                });
                return "";
            }
        };

        ares sharedAres = ares.getSharedAres();
        if (event.equals("quit")) {
            sharedAres.quitListener = listener;
        } else if (event.equals("finish")) {
            sharedAres.finishListener = listener;
        } else if (event.equals("onResume")) {
            sharedAres.onResumeListener = listener;
        } else if (event.equals("onPause")) {
            sharedAres.onPauseListener = listener;
        } else if (event.equals("onStart")) {
            sharedAres.onStartListener = listener;
        } else if (event.equals("closeWebView")) {
            sharedAres.closeWebViewListener = listener;
        } else if (event.equals("jumpWebView")) {
            sharedAres.jumpWebViewListener = listener;
        } else {
            Log.d("ares", "BasePlatformToolAddActionListener: unknown event " + event);
        }
        return "";
    }
}
