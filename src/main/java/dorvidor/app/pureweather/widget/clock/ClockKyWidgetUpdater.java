/*
 * Fills the KY clock widget layout. WidgetLayout.updateWidget builds the RemoteViews and calls
 * fillViews here for the lunar date, white weather icon, city name, temperature, humidity and AQI.
 * It then applies colors and click targets from the id arrays this class returns and pushes the
 * result to ClockKyWidgetProvider's widgets. The holder class creates one instance per process,
 * lazily, from App.instance.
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
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.widget.provider.ClockKyWidgetProvider;

/**
 * KY 时钟小部件更新
 */

public class ClockKyWidgetUpdater extends WidgetLayout {

    private ClockKyWidgetUpdater(Context context) {
        super(context);
    }

    /**
     * The first call loads the holder class, which builds the instance once; App.instance must
     * already be set by then.
     */
    public static ClockKyWidgetUpdater getInstance() {
        return ClockKyInstanceHolder.instance;
    }

    private static class ClockKyInstanceHolder {
        private static final ClockKyWidgetUpdater instance = new ClockKyWidgetUpdater(App.instance);
    }

    @Override
    protected Class getProviderClass() {
        return ClockKyWidgetProvider.class;
    }

    /**
     * 根据传入的 cityWeather 填充自定义的 View
     *
     * @param remoteViews 小部件 RemoteViews
     * @param cityWeather 包含实时天气信息的 CityWeather
     */
    @Override
    protected void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        // cityWeather.weather and its realtime block are dereferenced without checks, so both must
        // be present.
        Weather weather = cityWeather.weather;
        remoteViews.setTextViewText(R.id.tv_lunar, "农历" + LunarUtils.getLunarDate());
        // Uses the white icon variant. iv_weather is in getTintIds rather than getFilterIds, so it
        // always takes the text color whatever the light-icon setting is.
        remoteViews.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconRes(weather.realtime.weatherCode).whiteIconRes);
        remoteViews.setTextViewText(R.id.tv_name, cityWeather.getShowName());
        // Example: temp 23 gives "23°".
        remoteViews.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");
        remoteViews.setTextViewText(R.id.tv_humidity, weather.realtime.hum);

        // AQI
        int aqi = weather.realtime.aqi;
        remoteViews.setTextViewText(R.id.tv_aqi, String.valueOf(aqi));
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(aqi);
        // Example: an AQI of 80 appears as "80", with the name string of the level WeatherUtils
        // maps it to.
        remoteViews.setTextViewText(R.id.tv_aqi_quality, getContext().getString(aqiLevel.getLevelName()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_ky;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{
                R.id.tc_time, R.id.tc_date,
                R.id.tv_lunar, R.id.tv_aqi, R.id.tv_aqi_quality,
                R.id.tv_temp, R.id.tv_name,
                R.id.tv_humidity, R.id.tv_humidity_desc,
        };
    }

    @Override
    protected int[] getTintIds() {
        // fillViews never sets iv_aqi or iv_humidity; only their tint is applied.
        return new int[]{R.id.iv_weather, R.id.iv_aqi, R.id.iv_humidity};
    }

    @Override
    protected int[] getFilterIds() {
        // Empty, so the light-icon setting has no effect on this layout.
        return new int[]{};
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
        return new int[]{R.id.tv_name, R.id.tv_temp};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }
}
