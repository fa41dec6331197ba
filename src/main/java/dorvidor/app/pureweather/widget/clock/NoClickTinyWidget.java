/*
 * Shows the city name, a combined weather-and-temperature line and the weather icon for one
 * CityWeather. It also lists which views of app_widget_no_clock_tiny go into each id group that
 * WidgetLayout asks for. No air quality is read, and tv_name is the only view in any click group.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.NoClickTinyWidgetProvider;

public class NoClickTinyWidget extends WidgetLayout {

    /**
     * INSTANCE is built lazily on the first getInstance call, which must come after App.instance
     * is set.
     */
    private static class InstanceHolder {
        private static final NoClickTinyWidget INSTANCE = new NoClickTinyWidget(App.instance);
    }

    public static NoClickTinyWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NoClickTinyWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return NoClickTinyWidgetProvider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        rv.setTextViewText(R.id.tv_name, cityWeather.getShowName());
        // Weather text and temperature share tv_desc, separated by three spaces, so Y and 20 give
        // "Y   20°".
        rv.setTextViewText(R.id.tv_desc, weather.realtime.weather + "   " + weather.realtime.temp + "°");
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_no_clock_tiny;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tv_name, R.id.tv_desc};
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
