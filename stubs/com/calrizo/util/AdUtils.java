/*
 * Stand-in for the ad SDK's ad checks (the SDK's core is not in this tree): an ad is gone only when it is null.
 */
package com.calrizo.util;

public class AdUtils {

    public static boolean isValid(Object ad) {
        return !isDestroyed(ad);
    }

    public static boolean isDestroyed(Object ad) {
        return ad == null;
    }
}
