/*
 * Stand-in for the ad SDK's switches (the SDK's core is not in this tree): the app-info switch is
 * off.
 */
package com.calrizo.biz.config;

public class AdConfig {

    public static boolean isAppInfoEnabled() {
        return false;
    }
}
