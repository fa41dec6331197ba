/*
 * Static reads and writes on one private preferences file. The file holds the privacy agreement
 * flag, the server-driven ad master switch, a source value for each ad position, and the
 * ad-removed flag. isAdEnabled combines all three ad values, and each value defaults to false or 0
 * until it is written.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrimex.app.core.CoreLibrary;

import dorvidor.app.pureweather.support.constant.AdPosition;

/**
 * 协议同意状态、广告开关（来自服务器的 AppConfig）和去广告状态。
 */
public class AccessPrefs {

    private static final String FILE_NAME = "access_prefs";

    /**
     * The preferences are fetched through the library's context on every call rather than cached.
     */
    private static SharedPreferences prefs() {
        return CoreLibrary.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        return prefs().getBoolean("agreed", false);
    }

    /**
     * 记录用户已同意隐私协议
     */
    public static void agree(Context context) {
        // This writes through the caller's context instead, using the same file name and mode, so
        // isAgreed reads the same value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
    }

    /**
     * 去广告只由激活写入，默认未激活
     */
    public static boolean isAdRemoved() {
        return prefs().getBoolean("ad_removed", false);
    }

    /**
     * 服务器确认激活码后调用
     */
    public static void setAdRemoved(boolean removed) {
        prefs().edit().putBoolean("ad_removed", removed).apply();
    }

    /**
     * 广告总开关打开、未去广告，且该位置配置了广告来源（非 0）时才展示
     */
    public static boolean isAdEnabled(AdPosition position) {
        // Example: with ad_status true, ad_removed false and ad_FEED1 stored as 2, FEED1 returns
        // true. Any position that was never set reads 0 and returns false.
        return prefs().getBoolean("ad_status", false) && !isAdRemoved()
                && prefs().getInt("ad_" + position.name(), 0) != 0;
    }

    public static void setAdStatus(boolean adStatus) {
        prefs().edit().putBoolean("ad_status", adStatus).apply();
    }

    public static void setAdSplash(int source) {
        // Keys are built from the enum name, matching the lookup in isAdEnabled, so renaming an
        // AdPosition constant leaves its stored value unreachable.
        prefs().edit().putInt("ad_" + AdPosition.SPLASH.name(), source).apply();
    }

    public static void setAdFeed1(int source) {
        prefs().edit().putInt("ad_" + AdPosition.FEED1.name(), source).apply();
    }

    public static void setAdFeed2(int source) {
        prefs().edit().putInt("ad_" + AdPosition.FEED2.name(), source).apply();
    }

    public static void setAdCp(int source) {
        prefs().edit().putInt("ad_" + AdPosition.CP.name(), source).apply();
    }
}
