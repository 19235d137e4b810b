package com.telnovo.ares;

import android.app.Application;

/**
 * Process-wide static strings that start empty and are lost when the process restarts.
 */
public class TelnovoApplication extends Application {
    public static String access_token = "";
    public static String pid = "";
    public static String name = "";
    public static String cur_tran = "";
}
