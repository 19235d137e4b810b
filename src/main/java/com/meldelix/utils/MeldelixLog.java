/*
 * Writes log lines under one fixed tag; e() always writes, while i, d and w write only when
 * trigger is true.
 */
package com.meldelix.utils;

import android.util.Log;

public class MeldelixLog {
	static final String TAG = "MST";
	public static boolean trigger = false;

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		if (trigger) {
			Log.i(TAG, msg);
		}

	}

	public static void d(String msg) {
		if (trigger)
			Log.d(TAG, msg);
	}

	public static void w(String warning) {
		if (trigger)
			Log.w(TAG, warning);
	}

}
