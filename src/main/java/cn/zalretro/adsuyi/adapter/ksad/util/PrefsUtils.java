/*
 * Reads string values from the app's private shared preferences file, which is named after the
 * package name and looked up again on each call.
 */
package cn.zalretro.adsuyi.adapter.ksad.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {


    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

}
