/*
 * Shows the lunar date, city, weather text, temperature, air quality level and weather icon for
 * one CityWeather. It also lists which views of app_widget_cm_style go into each id group that
 * WidgetLayout asks for. Only realtime fields are read. tc_time and tc_date sit in the groups, but
 * fillViews never writes them.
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
import dorvidor.app.pureweather.widget.provider.CmStyleWidgetProvider;

/**
 * 时间桌面插件
 */
public class CmStyleWidget extends WidgetLayout {

    /**
     * INSTANCE is created on the first getInstance call, so App.instance must be set before then.
     */
    private static class InstanceHolder {
        private static final CmStyleWidget INSTANCE = new CmStyleWidget(App.instance);
    }

    public static CmStyleWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CmStyleWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return CmStyleWidgetProvider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;

        // Puts the Chinese word for "lunar calendar" in front of the lunar date, whereas
        // ClockWeekWidget shows LunarUtils.getLunarDate() with no prefix.
        rv.setTextViewText(R.id.tv_lunar, "农历" + LunarUtils.getLunarDate());
        rv.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        rv.setTextViewText(R.id.tv_weather, weather.realtime.weather);
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // Only the level name is shown here, not the numeric aqi that AqiWidget adds in brackets.
        rv.setTextViewText(R.id.tv_aqi_quality, getContext().getString(aqiLevel.getLevelName()));
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_cm_style;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tc_time, R.id.tc_date, R.id.tv_lunar, R.id.tv_city, R.id.tv_weather, R.id.tv_temp, R.id.tv_aqi_quality};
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
        return new int[]{R.id.tc_time};
    }

    @Override
    protected int[] getDateClickIds() {
        return new int[]{R.id.tc_date, R.id.tv_lunar};
    }

    @Override
    protected int[] getSwitchCityClickIds() {
        // The city and the weather text are both in the switch-city group, and the lunar line
        // joins tc_date in the date group.
        return new int[]{R.id.tv_city, R.id.tv_weather};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

}
