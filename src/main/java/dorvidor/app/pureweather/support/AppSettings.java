/*
 * Static getters and setters over the app_config preferences file, plus the option lists shown in
 * settings dialogs. Choice settings store the option's value: an AppCompatDelegate mode, a style
 * code, an ARGB color or a weather code. Reads map the stored value back to its ChoiceMenuItem
 * through find, which falls back to the list's first item, so a missing or unknown value shows as
 * the first option. Hotspot apps are stored as a pair of keys (package and name), and the latest
 * location is stored as JSON.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.model.ChoiceMenuItem;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.model.LatestLocation;

import java.util.Arrays;
import java.util.List;

/**
 * 应用设置，保存在 "app_config" 中（与 PreferencesUtils 读写的是同一个文件）。
 */
public class AppSettings {

    /**
     * The values are AppCompatDelegate constants, so the stored int can go straight to
     * setDefaultNightMode. The first item, follow-system, is the default.
     */
    public static final List<ChoiceMenuItem<Integer>> UI_MODES = Arrays.asList(
            new ChoiceMenuItem<>("跟随系统", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
            new ChoiceMenuItem<>("浅色", AppCompatDelegate.MODE_NIGHT_NO),
            new ChoiceMenuItem<>("深色", AppCompatDelegate.MODE_NIGHT_YES));

    /** 0 = 曲线, 1 = 折线 */
    public static final List<ChoiceMenuItem<Integer>> WEATHER_LINE_TYPES = Arrays.asList(
            new ChoiceMenuItem<>("曲线", 0),
            new ChoiceMenuItem<>("折线", 1));

    /** 0 = 完整日期, 1 = 紧凑 */
    public static final List<ChoiceMenuItem<Integer>> FORECAST_WEEK_TYPES = Arrays.asList(
            new ChoiceMenuItem<>("完整", 0),
            new ChoiceMenuItem<>("紧凑", 1));

    /** 通知栏小图标：1 = 天气图标, 2 = 温度, 0 = 应用图标 */
    public static final List<ChoiceMenuItem<Integer>> NOTIFICATION_ICON_STYLES = Arrays.asList(
            new ChoiceMenuItem<>("天气图标", 1),
            new ChoiceMenuItem<>("温度", 2),
            new ChoiceMenuItem<>("应用图标", 0));

    /** 通知栏内容：0 = 系统样式, 1 = 自定义, 2 = 自定义 + 展开后的预报 */
    public static final List<ChoiceMenuItem<Integer>> NOTIFICATION_CONTENT_STYLES = Arrays.asList(
            new ChoiceMenuItem<>("系统样式", 0),
            new ChoiceMenuItem<>("简洁", 1),
            new ChoiceMenuItem<>("带预报", 2));

    /** 小部件文字颜色 */
    public static final List<ChoiceMenuItem<Integer>> WIDGET_TEXT_COLORS = Arrays.asList(
            new ChoiceMenuItem<>("白色", Color.WHITE),
            new ChoiceMenuItem<>("黑色", Color.BLACK),
            new ChoiceMenuItem<>("灰色", Color.GRAY));

    /** 小部件背景，Color.TRANSPARENT 为透明 */
    public static final List<ChoiceMenuItem<Integer>> WIDGET_BACKGROUND_COLORS = Arrays.asList(
            new ChoiceMenuItem<>("透明", Color.TRANSPARENT),
            new ChoiceMenuItem<>("黑色半透明", 0x80000000),
            new ChoiceMenuItem<>("白色半透明", 0x80FFFFFF));

    /** 动态壁纸固定的天气，值为天气代码 */
    public static final List<ChoiceMenuItem<String>> WALLPAPER_TYPES = Arrays.asList(
            new ChoiceMenuItem<>("晴", "d00"),
            new ChoiceMenuItem<>("多云", "d01"),
            new ChoiceMenuItem<>("阴", "d02"),
            new ChoiceMenuItem<>("雨", "d03"),
            new ChoiceMenuItem<>("雨夹雪", "d06"),
            new ChoiceMenuItem<>("雪", "d13"),
            new ChoiceMenuItem<>("雾", "d18"),
            new ChoiceMenuItem<>("沙尘", "d20"));

    /**
     * Looked up on every call through the application instance, so none of these methods can run
     * before App.instance is set.
     */
    private static SharedPreferences prefs() {
        return App.instance.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * The default passed to getInt is the first item's value, so an unset key and an unmatched
     * value both end on the first option. Example: with nothing stored, WEATHER_LINE_TYPES reads 0
     * and returns the curve item.
     */
    private static ChoiceMenuItem<Integer> choice(List<ChoiceMenuItem<Integer>> items, String key) {
        return find(items, prefs().getInt(key, items.get(0).getValue()));
    }

    /**
     * 值对应的选项，没有对应的就是第一项
     */
    public static <T> ChoiceMenuItem<T> find(List<ChoiceMenuItem<T>> items, T value) {
        for (ChoiceMenuItem<T> item : items) {
            // Values are compared with equals, so boxed Integers and Strings match by value. A
            // null value matches nothing and falls through to the first item.
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        // Fallback to the first item, which requires items to be non-empty.
        return items.get(0);
    }

    public static ChoiceMenuItem<Integer> uiMode() {
        return choice(UI_MODES, "key_ui_mode");
    }

    public static void setUiMode(int mode) {
        // Each setter writes with apply, so later reads see the value at once while the disk write
        // finishes in the background.
        prefs().edit().putInt("key_ui_mode", mode).apply();
    }

    public static ChoiceMenuItem<Integer> weatherLineType() {
        return choice(WEATHER_LINE_TYPES, "key_weather_line_type");
    }

    public static void setWeatherLineType(int type) {
        prefs().edit().putInt("key_weather_line_type", type).apply();
    }

    public static ChoiceMenuItem<Integer> forecastWeekType() {
        return choice(FORECAST_WEEK_TYPES, "key_forecast_week_type");
    }

    public static void setForecastWeekType(int type) {
        prefs().edit().putInt("key_forecast_week_type", type).apply();
    }

    public static boolean isThirdPartySdkEnabled() {
        // Defaults to true, so third-party SDKs stay on until the user turns them off.
        return prefs().getBoolean("key_third_party_sdk", true);
    }

    public static void setThirdPartySdkEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_third_party_sdk", enabled).apply();
    }

    public static boolean isAutoCheckUpdateEnabled() {
        // Defaults to true, like the third-party switch above.
        return prefs().getBoolean("key_auto_check_update", true);
    }

    public static void setAutoCheckUpdateEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_auto_check_update", enabled).apply();
    }

    /**
     * 新添加的城市是否标记为定位城市：自动定位打开时是
     */
    public static boolean getNewCityOption() {
        // Has no key of its own. It follows the auto-locate switch, so changing that switch
        // changes this answer too.
        return isAutoLocateEnabled();
    }

    public static boolean isColorfulIconStyle() {
        // Defaults to true when never set.
        return prefs().getBoolean("key_colorful_icon", true);
    }

    public static void setColorfulIconStyle(boolean colorful) {
        prefs().edit().putBoolean("key_colorful_icon", colorful).apply();
    }

    public static boolean isAlarmPushEnabled() {
        // All three push flags (alarm, morning and evening) default to true.
        return prefs().getBoolean("key_alarm_push", true);
    }

    public static void setAlarmPushEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_alarm_push", enabled).apply();
    }

    public static boolean isMorningPushEnabled() {
        return prefs().getBoolean("key_morning_push", true);
    }

    public static void setMorningPushEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_morning_push", enabled).apply();
    }

    public static boolean isEveningPushEnabled() {
        return prefs().getBoolean("key_evening_push", true);
    }

    public static void setEveningPushEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_evening_push", enabled).apply();
    }

    public static boolean isNotificationEnabled() {
        // Defaults to false, unlike the push switches, which default to true.
        return prefs().getBoolean("key_notification", false);
    }

    public static void setNotificationEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_notification", enabled).apply();
    }

    public static boolean isAutoLocateEnabled() {
        // Defaults to true, which also makes getNewCityOption true on a fresh install.
        return prefs().getBoolean("key_auto_locate", true);
    }

    public static void setAutoLocateEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_auto_locate", enabled).apply();
    }

    public static void onAppLaunch() {
        // Increments the stored count, so after the first call on a fresh install it reads 1.
        prefs().edit().putLong("key_launch_count", getLaunchCount() + 1).apply();
    }

    public static long getLaunchCount() {
        return prefs().getLong("key_launch_count", 0);
    }

    /**
     * 第一次启动（onAppLaunch 之后启动次数为 1）
     */
    public static boolean isFirstRun() {
        // Uses <= 1, so it is also true before onAppLaunch has run (count 0). After a second
        // launch the count is 2 and this returns false.
        return getLaunchCount() <= 1;
    }

    public static boolean isNotificationGuideShown() {
        return prefs().getBoolean("key_guide_shown", false);
    }

    public static void setNotificationGuideShown(boolean shown) {
        prefs().edit().putBoolean("key_guide_shown", shown).apply();
    }

    public static LatestLocation getLatestLocation() {
        // A missing key gives null JSON, which Gson turns into a null LatestLocation, so callers
        // get null until a location has been saved.
        return new Gson().fromJson(prefs().getString("key_latest_location", null), LatestLocation.class);
    }

    public static void saveLatestLocation(LatestLocation location) {
        // Stored as JSON, so LatestLocation's field names are part of the saved format.
        prefs().edit().putString("key_latest_location", new Gson().toJson(location)).apply();
    }

    public static boolean isHomeWallpaperEnabled() {
        return prefs().getBoolean("key_home_wallpaper", false);
    }

    public static void setHomeWallpaperEnabled(boolean enabled) {
        prefs().edit().putBoolean("key_home_wallpaper", enabled).apply();
    }

    public static int getWallpaperBlur() {
        // Defaults to 0. setWallpaperBlur stores any int it is given.
        return prefs().getInt("key_wallpaper_blur", 0);
    }

    public static void setWallpaperBlur(int blur) {
        prefs().edit().putInt("key_wallpaper_blur", blur).apply();
    }

    public static void setWallpaperAlpha(int alpha) {
        prefs().edit().putInt("key_wallpaper_alpha", alpha).apply();
    }

    /**
     * 首页壁纸上遮罩的不透明度，0 - 100
     */
    public static int getWallpaperAlpha() {
        // Defaults to 30 when never set. setWallpaperAlpha stores whatever it is given, without
        // clamping.
        return prefs().getInt("key_wallpaper_alpha", 30);
    }

    public static ChoiceMenuItem<Integer> getNotificationIconStyle() {
        // The default is 1, the weather icon, because it is the first item in
        // NOTIFICATION_ICON_STYLES.
        return choice(NOTIFICATION_ICON_STYLES, "key_notification_icon_style");
    }

    public static void setNotificationIconStyle(int style) {
        prefs().edit().putInt("key_notification_icon_style", style).apply();
    }

    public static ChoiceMenuItem<Integer> getNotificationContentStyle() {
        // The default is 0, the system style, as the first item in the list.
        return choice(NOTIFICATION_CONTENT_STYLES, "key_notification_content_style");
    }

    public static void setNotificationContentStyle(int style) {
        prefs().edit().putInt("key_notification_content_style", style).apply();
    }

    /**
     * 锁屏上是否显示通知内容
     */
    public static boolean isNotificationPublic() {
        // Defaults to true when never set.
        return prefs().getBoolean("key_notification_public", true);
    }

    public static void setNotificationPublic(boolean notificationPublic) {
        prefs().edit().putBoolean("key_notification_public", notificationPublic).apply();
    }

    /**
     * 通知栏天气图标保留原色，否则染成文字颜色
     */
    public static boolean isNotificationIconRealColor() {
        // Defaults to false when never set.
        return prefs().getBoolean("key_notification_icon_real_color", false);
    }

    public static void setNotificationIconRealColor(boolean realColor) {
        prefs().edit().putBoolean("key_notification_icon_real_color", realColor).apply();
    }

    /**
     * 动态壁纸跟随选中城市的天气，否则用 getSpecWallpaperType
     */
    public static boolean isWallpaperFollowCurrent() {
        // Defaults to true when never set.
        return prefs().getBoolean("key_wallpaper_follow_current", true);
    }

    public static void setWallpaperFollowCurrent(boolean follow) {
        prefs().edit().putBoolean("key_wallpaper_follow_current", follow).apply();
    }

    public static ChoiceMenuItem<String> getSpecWallpaperType() {
        // String counterpart of choice. An unset key defaults to the first code, and an unknown
        // code also maps to the first option, the sunny one.
        return find(WALLPAPER_TYPES, prefs().getString("key_spec_wallpaper_type", WALLPAPER_TYPES.get(0).getValue()));
    }

    public static void setSpecWallpaperType(String code) {
        prefs().edit().putString("key_spec_wallpaper_type", code).apply();
    }

    /**
     * 小部件文字颜色
     */
    public static int getWidgetTextColor() {
        // The default, Color.WHITE, matches the first WIDGET_TEXT_COLORS item, so the settings row
        // shows the same option the stored value represents.
        return prefs().getInt("key_widget_text_color", Color.WHITE);
    }

    public static void setWidgetTextColor(int color) {
        prefs().edit().putInt("key_widget_text_color", color).apply();
    }

    /**
     * 小部件天气图标使用原色（不按文字颜色过滤）
     */
    public static boolean isLightWeatherIcon() {
        // Defaults to true when never set.
        return prefs().getBoolean("key_light_weather_icon", true);
    }

    public static void setLightWeatherIcon(boolean light) {
        prefs().edit().putBoolean("key_light_weather_icon", light).apply();
    }

    /**
     * 小部件背景颜色，Color.TRANSPARENT 为透明背景
     */
    public static int getWidgetBackgroundColor() {
        // The default, Color.TRANSPARENT, is the first WIDGET_BACKGROUND_COLORS item, so an unset
        // value and the transparent choice look the same in settings.
        return prefs().getInt("key_widget_background_color", Color.TRANSPARENT);
    }

    public static void setWidgetBackgroundColor(int color) {
        prefs().edit().putInt("key_widget_background_color", color).apply();
    }

    /**
     * 小部件时间热区打开的应用，包名为空时打开系统闹钟
     */
    public static AppInfo getTimeHotspotApp() {
        // Returns getDefaultTimeApp until a package has been saved for this hotspot.
        return hotspotApp("key_hotspot_time", getDefaultTimeApp());
    }

    public static void setTimeHotspotApp(AppInfo appInfo) {
        setHotspotApp("key_hotspot_time", appInfo);
    }

    /**
     * 小部件日期热区打开的应用
     */
    public static AppInfo getDateHotspotApp() {
        // Returns getDefaultDateApp until a package has been saved for this hotspot.
        return hotspotApp("key_hotspot_date", getDefaultDateApp());
    }

    public static void setDateHotspotApp(AppInfo appInfo) {
        setHotspotApp("key_hotspot_date", appInfo);
    }

    /**
     * 点击小部件其他位置打开的应用
     */
    public static AppInfo getOtherHotspotApp() {
        // Defaults to the same "none" entry as the date hotspot.
        return hotspotApp("key_hotspot_other", getDefaultDateApp());
    }

    public static void setOtherHotspotApp(AppInfo appInfo) {
        setHotspotApp("key_hotspot_other", appInfo);
    }

    public static AppInfo getDefaultTimeApp() {
        return new AppInfo("系统闹钟", null, "");
    }

    public static AppInfo getDefaultDateApp() {
        return new AppInfo("无", null, "");
    }

    private static AppInfo hotspotApp(String key, AppInfo defaultApp) {
        // Only the package key decides whether a custom app is stored. Example: the time hotspot
        // uses key_hotspot_time_package and key_hotspot_time_name.
        String packageName = prefs().getString(key + "_package", null);
        // The name falls back to an empty string if only the package was written. The second
        // AppInfo argument is always null here.
        return packageName == null ? defaultApp : new AppInfo(prefs().getString(key + "_name", ""), null, packageName);
    }

    private static void setHotspotApp(String key, AppInfo appInfo) {
        // Both keys are written in one edit and a single apply. A null packageName removes the
        // package key, so the getter returns the default app again.
        prefs().edit().putString(key + "_package", appInfo.packageName).putString(key + "_name", appInfo.name).apply();
    }
}
