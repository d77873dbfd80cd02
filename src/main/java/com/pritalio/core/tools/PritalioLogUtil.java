package com.pritalio.core.tools;

import android.util.Log;

/**
 * SDK 的日誌工具：debug 與 info 需先開啟，錯誤一律輸出。
 */
public class PritalioLogUtil {
    private static final String TAG = "pritalio";
    private static boolean debug = false;
    private static boolean info = false;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableInfo(boolean enable) {
        info = enable;
    }

    public static void logD(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        if (info) {
            Log.i(tag, msg);
        }
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static void logE(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
