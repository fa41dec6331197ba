/*
 * Helpers for listing apps. One reads the current theme's colorPrimary. The other collects each
 * installed package that has a launch intent, pairs its label and icon with the package name, and
 * sorts the result by label with a Chinese-locale collator.
 */
package com.velrimex.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.velrimex.widget.model.AppInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppListHelper {

    /**
     * 获取主题色
     */
    public static int getColorPrimary(Context context) {

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

        // With resolveRefs set to true, a reference attribute is followed first, so data holds the
        // final resolved value.
        return typedValue.data;
    }

    /**
     * Reduces the collator result to -1, 0 or 1. Names that collate equal return 0, and because
     * Collections.sort is stable they keep their install-list order.
     */
    private static int compareAppNames(Collator collator, AppInfo first, AppInfo second) {
        if (collator.compare(first.name, second.name) > 0) {
            return 1;
        } else if (collator.compare(first.name, second.name) < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 获取所有可启动应用，已排序
     */
    public static List<AppInfo> getLaunchableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();

        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            String packageName = packageInfo.applicationInfo.packageName;
            // Packages with no launcher entry point return a null intent here and are left out of
            // the list.
            if (packageManager.getLaunchIntentForPackage(packageName) == null) {
                continue;
            }
            String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
            apps.add(new AppInfo(appName, icon, packageName));
        }

        // The collator applies Chinese-locale collation rules, so labels are ordered by those
        // rules rather than by raw char values.
        Collator collator = Collator.getInstance(Locale.CHINA);

        Collections.sort(apps, (first, second) -> {
            return compareAppNames(collator, first, second);
        });

        return apps;
    }

}
