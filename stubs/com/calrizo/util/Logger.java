/*
 * Stand-in for the ad SDK's logger (the SDK's core is not in this tree): writes to logcat under
 * one tag; debug logging is off.
 */
package com.calrizo.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "calrizo";

    public static boolean isDebug() {
        return false;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
