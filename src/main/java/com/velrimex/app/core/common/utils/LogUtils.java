/*
 * Logs under one tag at info or debug level behind a global switch, and times code against a
 * single shared start mark.
 */
package com.velrimex.app.core.common.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * 日志工具：统一的 tag，可整体关闭，并能打印一段代码的耗时。
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    private static boolean enabled = true;
    /**
     * There is only one static start time, so nested or concurrent timings overwrite each other;
     * logElapsed called 1500 ms after the mark prints "msg: 1500ms".
     */
    private static long startTime;

    /**
     * 关闭后不再输出任何日志。
     */
    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    /**
     * 记下开始时间，配合 {@link #logElapsed(String)} 使用。
     */
    public static void startTiming() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 打印自 {@link #startTiming()} 以来经过的毫秒数。
     */
    public static void logElapsed(String msg) {
        log(msg + ": " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    public static void log(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
