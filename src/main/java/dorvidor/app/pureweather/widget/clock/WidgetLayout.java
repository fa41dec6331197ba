/*
 * Base class for the home-screen clock widgets. Each subclass supplies a layout, a provider class
 * and id arrays, and updateWidget turns one CityWeather into RemoteViews. updateWidget first lets
 * the subclass write data in fillViews, then applies the text color, icon tints, weather-icon
 * filter and background from AppSettings. It then attaches click PendingIntents for the alarm,
 * date, root and switch-city targets and replaces the views of every widget of the provider.
 * isWidgetAdded uses the same provider component to tell whether any widget exists.
 */
package dorvidor.app.pureweather.widget.clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.support.AppSettings;

/**
 * 小部件布局的基类，提供布局上各元素的 id 并负责刷新小部件
 */
public abstract class WidgetLayout {

    /**
     * Holds the application context, so a subclass singleton that lives for the whole process does
     * not keep a shorter-lived context alive.
     */
    private Context context;

    public WidgetLayout(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract Class getProviderClass();

    /**
     * 返回小部件布局文件的 id
     *
     * @return 布局文件 id
     */
    protected abstract int getLayoutId();

    /**
     * 返回全部需要设置主题色的 {@link TextView} 的 id
     *
     * @return 全部需要设置主题色的 {@link TextView} id 集合
     */
    protected abstract int[] getTextViewIds();

    /**
     * 返回需要设置主题色的图片的 id
     *
     * @return 需要设置主题色的图片 id 集合
     */
    protected abstract int[] getTintIds();

    /**
     * 返回需要应用天气图标色彩过滤的视图 id
     *
     * @return 天气图标色彩过滤的视图 id 集合
     */
    protected abstract int[] getFilterIds();

    /**
     * 返回需要应用背景颜色的视图的 id，为 0 时不设置背景
     * @return 背景视图 id
     */
    protected abstract int getBackgroundViewId();

    /**
     * 返回点击可以打开闹钟应用的视图的 id 集合
     *
     * @return 点击可以打开闹钟应用的视图 id 集合
     */
    protected abstract int[] getAlarmClickIds();

    /**
     * 返回点击可以打开日历应用的视图的 id 集合
     *
     * @return 点击可以打开日历应用的视图 id 集合
     */
    protected abstract int[] getDateClickIds();

    /**
     * 返回点击可以切换城市的视图的 id 集合
     *
     * @return 点击可以切换城市的视图 id 集合
     */
    protected abstract int[] getSwitchCityClickIds();

    /**
     * 返回小部件根视图 id
     *
     * @return 小部件根视图 id
     */
    protected abstract int getRootViewId();

    /**
     * 刷新小部件布局
     *
     * @param cityWeather 需要刷新的城市天气
     */
    public void updateWidget(CityWeather cityWeather) {
        // A fresh RemoteViews is built on each call, so any view not set below shows its layout
        // defaults.
        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), getLayoutId());

        // 填充小部件具体数据
        fillViews(remoteViews, cityWeather);

        // 文字颜色
        int textColor = AppSettings.getWidgetTextColor();
        // Every id from getTextViewIds gets the same color, including views that fillViews never
        // writes.
        for (int id : getTextViewIds()) {
            remoteViews.setTextColor(id, textColor);
        }

        // 图标以及背景主题
        int[] tintIds = getTintIds();
        for (int tintId : tintIds) {
            // Tinted images always take the text color, whatever the light-icon setting is.
            remoteViews.setInt(tintId, "setColorFilter", textColor);
        }

        // 设置天气图标，浅色图标时不过滤，否则使用文字颜色
        boolean isLightWeatherIcon = AppSettings.isLightWeatherIcon();
        int[] filterIds = getFilterIds();
        for (int filterId : filterIds) {
            // With light icons, Color.TRANSPARENT under the SRC_ATOP mode of
            // ImageView.setColorFilter(int) leaves the icon as it is. Otherwise the icon is
            // recolored to the text color.
            remoteViews.setInt(filterId, "setColorFilter", isLightWeatherIcon ? Color.TRANSPARENT : textColor);
        }

        // 背景色，如果有的话
        if (getBackgroundViewId() != 0) {
            int backgroundColor = AppSettings.getWidgetBackgroundColor();
            // A fully transparent color selects the transparent shape with no filter. Any other
            // color uses the cover shape tinted with that color.
            if (backgroundColor == Color.TRANSPARENT) { // 背景为透明时应用透明背景图
                remoteViews.setImageViewResource(getBackgroundViewId(), R.drawable.shape_bg_app_widgets_transparent);
            } else {
                remoteViews.setImageViewResource(getBackgroundViewId(), R.drawable.shape_bg_app_widgets_cover);
                remoteViews.setInt(getBackgroundViewId(), "setColorFilter", backgroundColor);
            }
        }

        // 闹钟注册
        if (getAlarmClickIds().length > 0) {
            // If the time hotspot package is empty, the alarm-list intent is used instead. A
            // non-empty package with no launch intent yields null.
            PendingIntent alarmPendingIntent = createPendingIntent(AppSettings.getTimeHotspotApp().packageName, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
            for (int id : getAlarmClickIds()) {
                remoteViews.setOnClickPendingIntent(id, alarmPendingIntent);
            }
        }

        // 日历注册
        if (getDateClickIds().length > 0) {
            // With no date app configured there is no fallback intent, so the result is null.
            PendingIntent calendarPendingIntent = createPendingIntent(AppSettings.getDateHotspotApp().packageName, null);
            for (int id : getDateClickIds()) {
                remoteViews.setOnClickPendingIntent(id, calendarPendingIntent);
            }
        }

        // The root view opens the app chosen as the "other" hotspot. The intent is null when that
        // app is unset or cannot be launched.
        PendingIntent otherPendingIntent = createPendingIntent(AppSettings.getOtherHotspotApp().packageName, null);
        // 根视图打开“其他”热点应用
        remoteViews.setOnClickPendingIntent(getRootViewId(), otherPendingIntent);

        // 切换城市注册
        if (getSwitchCityClickIds().length > 0) {
            Intent switchIntent = new Intent();
            // The action is the package name plus ".SWITCH_CITY"; setPackage limits delivery to
            // this app.
            switchIntent.setAction(getContext().getPackageName() + ".SWITCH_CITY");
            switchIntent.setPackage(getContext().getPackageName());
            // Uptime in ms cast to int gives a request code that changes between calls.
            // FLAG_UPDATE_CURRENT therefore does not merge this PendingIntent with one made
            // earlier under another code.
            PendingIntent switchCityPendingIntent = PendingIntent.getBroadcast(getContext(), (int) SystemClock.uptimeMillis(), switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            for (int id : getSwitchCityClickIds()) {
                remoteViews.setOnClickPendingIntent(id, switchCityPendingIntent);
            }
        }

        // Updating by ComponentName replaces the views of all widgets of this provider at once.
        AppWidgetManager.getInstance(getContext()).updateAppWidget(
                new ComponentName(getContext(), getProviderClass()),
                remoteViews
        );
    }

    public Context getContext() {
        return context;
    }

    /**
     * 小部件是否已经添加到桌面
     *
     * @return true 小部件已经添加到桌面，false 小部件尚未添加到桌面
     */
    public boolean isWidgetAdded() {
        int[] appWidgetIds = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(new ComponentName(getContext(), getProviderClass()));
        // True when the provider has at least one widget on a home screen; a null id array counts
        // as none.
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    /**
     * 构造 PendingIntent
     *
     * @param targetPackageName 这个参数不为空就是应用启动意图
     * @param targetIntent 如果 targetPackageName 为空就调用这个 Intent
     * @return PendingIntent
     */
    private PendingIntent createPendingIntent(String targetPackageName, Intent targetIntent) {
        PackageManager packageManager = getContext().getPackageManager();
        PendingIntent pendingIntent = null;

        // A non-empty package takes precedence over targetIntent, even when that package has no
        // launch intent and null is returned.
        if (!TextUtils.isEmpty(targetPackageName)) {
            Intent intent = packageManager.getLaunchIntentForPackage(targetPackageName);
            if (intent != null) {
                pendingIntent = PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if (targetIntent != null) {
            pendingIntent = PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    /**
     * 根据传入的 cityWeather 填充自定义的 View
     *
     * @param remoteViews 小部件 RemoteViews
     * @param cityWeather 包含实时天气信息的 CityWeather
     */
    protected abstract void fillViews(RemoteViews remoteViews, CityWeather cityWeather);
}
