/*
 * Keeps a static Context set through setContext, returns a fixed string from getUUID, and loads
 * the native game library at class initialization.
 */
package com.telnovo.ares;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class uuid extends Cocos2dxActivity{

    static{
        System.loadLibrary("game");
    }
    private static Context context;

    public static void setContext(Context cont) {
        context = cont;
    }

    public static String getUUID() {
        return "deviceId";
    }
}
