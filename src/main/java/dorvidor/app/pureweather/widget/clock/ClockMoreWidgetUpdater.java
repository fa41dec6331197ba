/*
 * Fills the most detailed clock widget layout. fillViews writes the weather icon, a combined
 * city/condition/temperature line, the lunar date, humidity and wind, AQI with its level name,
 * today's temperature range and the last refresh time. The WidgetLayout base then applies colors,
 * the weather-icon filter and click targets, and publishes to ClockMoreWidgetProvider. The holder
 * class creates a single instance lazily from App.instance.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.widget.RemoteViews;

import com.velrimex.app.core.common.util.LunarUtils;
import com.velrimex.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.widget.provider.ClockMoreWidgetProvider;

import java.util.Date;

/**
 * 带有更多信息的时钟小部件更新
 */

public class ClockMoreWidgetUpdater extends WidgetLayout {

    private ClockMoreWidgetUpdater(Context context) {
        super(context);
    }

    public static ClockMoreWidgetUpdater getInstance() {
        return ClockMoreInstanceHolder.instance;
    }

    private static class ClockMoreInstanceHolder {
        private static final ClockMoreWidgetUpdater instance = new ClockMoreWidgetUpdater(App.instance);
    }

    @Override
    protected Class getProviderClass() {
        return ClockMoreWidgetProvider.class;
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
        // Example: name "City", weather "晴" and temp 25 give "City  |  晴  25°".
        remoteViews.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + "  |  " + weather.realtime.weather + "  " + weather.realtime.temp + "°");
        remoteViews.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());
        // Example: hum "60%" gives "湿度 60% / " followed by the value of wd + wf.
        remoteViews.setTextViewText(R.id.tv_humidity_and_wind_speed, String.format("湿度 %s / %s", weather.realtime.hum, weather.realtime.wd + weather.realtime.wf));
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // %d needs an integral aqi. Example: 75 gives "AQI:  75  |  " plus the level name string.
        remoteViews.setTextViewText(R.id.tv_aqi, String.format("AQI:  %d  |  %s", weather.realtime.aqi, getContext().getString(aqiLevel.getLevelName())));

        // 当天的最小最大气温
        int todayForecastIndex = WeatherUtils.findTodayForecastIndex(weather);
        if (todayForecastIndex != -1) {
            Forecast forecast = weather.forecasts.get(todayForecastIndex);
            // Example: tempMin 18 and tempMax 27 give "18°  ~  27°".
            remoteViews.setTextViewText(R.id.tv_temp_range, String.format("%d°  ~  %d°", forecast.tempMin, forecast.tempMax));
        }

        // new Date reads updateTimeStamp as epoch milliseconds; the time-pattern string is
        // followed by " 刷新".
        remoteViews.setTextViewText(R.id.tv_update_time, DateUtils.format(new Date(weather.updateTimeStamp), DateUtils.PATTERN_TIME) + " 刷新");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_more;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tc_time, R.id.tc_date, R.id.tv_lunar, R.id.tv_city_weather, R.id.tv_humidity_and_wind_speed, R.id.tv_aqi, R.id.tv_temp_range, R.id.tv_update_time};
    }

    @Override
    protected int[] getTintIds() {
        return new int[]{R.id.iv_update_time};
    }

    @Override
    protected int[] getFilterIds() {
        // iv_weather is filtered: it keeps its own colors when light icons are on and takes the
        // text color otherwise.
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
        return new int[]{R.id.tv_city_weather};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }
}
