/*
 * Shows the current weather icon, city name, temperature, air quality and last update time for one
 * CityWeather. It also names which views of app_widget_2 go into each id group that the
 * WidgetLayout hooks return. The class has no fields of its own, and one shared instance serves
 * every call.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.widget.provider.Widget2Provider;

import java.util.Date;

/**
 * 桌面插件-空气质量
 */
public class AqiWidget extends WidgetLayout {

    /**
     * INSTANCE is built when getInstance first loads this holder, using the JVM's
     * class-initialization guarantee, so App.instance must already be set by that first call.
     */
    private static class InstanceHolder {
        private static final AqiWidget INSTANCE = new AqiWidget(App.instance);
    }

    public static AqiWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AqiWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return Widget2Provider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;

        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        // The empty-string concatenation turns temp into text with no degree sign; tv_degree is
        // listed among the text views but fillViews never writes it.
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + "");

        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // Shows the level name together with the raw reading. For example, a level whose name
        // resource reads X and an aqi of 75 give "AQI X (75)".
        rv.setTextViewText(R.id.tv_aqi, String.format("AQI %s (%d)", getContext().getString(aqiLevel.getLevelName()), weather.realtime.aqi));
        // updateTimeStamp is treated as epoch milliseconds, which is what Date(long) expects. Only
        // its PATTERN_TIME form is shown, after a fixed Chinese "updated at" prefix.
        rv.setTextViewText(R.id.tv_update_time, "更新于 " + DateUtils.format(new Date(weather.updateTimeStamp), DateUtils.PATTERN_TIME));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_2;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tv_temp, R.id.tv_degree, R.id.tv_city, R.id.tv_aqi, R.id.tv_update_time};
    }

    @Override
    protected int[] getTintIds() {
        return new int[]{R.id.iv_location};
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
        return new int[]{};
    }

    @Override
    protected int[] getDateClickIds() {
        return new int[]{};
    }

    @Override
    protected int[] getSwitchCityClickIds() {
        return new int[]{R.id.tv_city};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

}
