/*
 * Shows the weather icon, city name, weather text with air quality level, and temperature for one
 * CityWeather. It also lists which views of app_widget_no_clock_simple go into each id group that
 * WidgetLayout asks for. No tc_ views are listed, the alarm and date groups are empty, and tv_name
 * is the only switch-city view.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.widget.provider.NoClickSimpleWidgetProvider;

public class NoClickSimpleWidget extends WidgetLayout {

    /**
     * INSTANCE is created on the first getInstance call, so App.instance must already be set.
     */
    private static class InstanceHolder {
        private static final NoClickSimpleWidget INSTANCE = new NoClickSimpleWidget(App.instance);
    }

    public static NoClickSimpleWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NoClickSimpleWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return NoClickSimpleWidgetProvider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_name, cityWeather.getShowName());
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // Joins the weather text and the level name with three spaces and the Chinese word for
        // "air". For example, weather Y and level name Z give "Y   空气Z".
        rv.setTextViewText(R.id.tv_desc, weather.realtime.weather + "   空气" + getContext().getString(aqiLevel.getLevelName()));
        // Adds only a degree sign, so 20 gives "20°".
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_no_clock_simple;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tv_name, R.id.tv_desc, R.id.tv_temp};
    }

    @Override
    protected int[] getTintIds() {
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
        return new int[]{};
    }

    @Override
    protected int[] getDateClickIds() {
        return new int[]{};
    }

    @Override
    protected int[] getSwitchCityClickIds() {
        return new int[]{R.id.tv_name};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

}
