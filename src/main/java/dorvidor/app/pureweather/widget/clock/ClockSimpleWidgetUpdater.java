/*
 * Fills the simplest clock widget layout with the weather icon, a city/condition/temperature line
 * and the lunar date. WidgetLayout.updateWidget applies the text color, the weather-icon filter,
 * the background and click targets, then publishes to ClockSimpleWidgetProvider. The holder class
 * creates a single instance lazily from App.instance.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.widget.RemoteViews;

import com.velrimex.app.core.common.util.LunarUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.ClockSimpleWidgetProvider;

/**
 * 简单模板的时钟小部件更新
 */

public class ClockSimpleWidgetUpdater extends WidgetLayout {

    private ClockSimpleWidgetUpdater(Context context) {
        super(context);
    }

    /**
     * The first call loads the holder and builds the instance; App.instance must be set before
     * that.
     */
    public static ClockSimpleWidgetUpdater getInstance() {
        return ClockSimpleInstanceHolder.instance;
    }

    private static class ClockSimpleInstanceHolder {
        private static final ClockSimpleWidgetUpdater instance = new ClockSimpleWidgetUpdater(App.instance);
    }

    @Override
    protected Class getProviderClass() {
        return ClockSimpleWidgetProvider.class;
    }

    /**
     * 根据传入的 cityWeather 填充自定义的 View
     *
     * @param remoteViews 小部件 RemoteViews
     * @param cityWeather 包含实时天气信息的 CityWeather
     */
    @Override
    protected void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        remoteViews.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        // Example: name "City", weather "Cloudy" and temp 18 give "City  |  Cloudy  18°".
        remoteViews.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + "  |  " + weather.realtime.weather + "  " + weather.realtime.temp + "°");
        remoteViews.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_simple;
    }

    @Override
    protected int[] getTextViewIds() {
        // tc_time and tc_date get only color and clicks; fillViews writes no text to them.
        return new int[]{R.id.tc_time, R.id.tc_date, R.id.tv_city_weather, R.id.tv_lunar};
    }

    @Override
    protected int[] getTintIds() {
        // Empty, so the tint loop in updateWidget does nothing for this layout.
        return new int[]{};
    }

    @Override
    protected int[] getFilterIds() {
        return new int[]{R.id.iv_weather};
    }

    @Override
    protected int getBackgroundViewId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getAlarmClickIds() {
        return new int[]{R.id.tc_time};
    }

    @Override
    protected int[] getDateClickIds() {
        return new int[]{R.id.tc_date, R.id.tv_lunar};
    }

    @Override
    protected int[] getSwitchCityClickIds() {
        // Tapping the combined city line sends the switch-city broadcast built in updateWidget.
        return new int[]{R.id.tv_city_weather};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }
}
