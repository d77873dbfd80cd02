package com.netease.ntunisdk.base;

import android.util.Log;

/**
 * Stand-in for the game-side UniSDK framework's log helper (the framework is not to be had).
 */
public class UniSdkUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
