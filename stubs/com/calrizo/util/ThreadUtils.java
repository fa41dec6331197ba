/*
 * Stand-in for the ad SDK's thread check (the SDK's core is not in this tree).
 */
package com.calrizo.util;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
