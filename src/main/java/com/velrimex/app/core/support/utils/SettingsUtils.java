/*
 * Opens the app details screen or the location settings, and reports through start whether an
 * activity handled the intent.
 */
package com.velrimex.app.core.support.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置页；返回 true 表示设置页已启动。
 */
public class SettingsUtils {

    /**
     * 本应用的详情页（权限在这里开）。
     */
    public static boolean openPermissionSettings(Activity activity) {
        // The package scheme with the app's own package name selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        return start(activity, intent);
    }

    /**
     * 系统定位设置。
     */
    public static boolean openLocationSettings(Activity activity) {
        return start(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * A device with no matching settings screen throws ActivityNotFoundException, which becomes
     * false instead of a crash.
     */
    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
