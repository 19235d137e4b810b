/*
 * Thin static wrappers around android.util.Log that tag every message with one fixed tag at error,
 * info, debug or warning level.
 */
package com.meldelix.basic.core;

public class BasicSDKLog {
    final static String TAG = "BasicSDK";
    
    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
    
    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
    
    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
    
    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }
    
}
