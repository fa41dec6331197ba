/*
 * Stand-in for the ad-mediation SDK's package-name strategy, which the app's getPackageName()
 * returns. Without the SDK there is nothing to substitute: it answers the installed package name
 * (read from the ApplicationInfo, so an Application overriding getPackageName() can call it).
 */
package cn.zalretro.adsuyi.util;

import android.content.Context;

public class SuyiPackageStrategy {

    public static String getSuyiPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }
}
