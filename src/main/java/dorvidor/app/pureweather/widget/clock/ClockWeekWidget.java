/*
 * Shows the current weather line, the lunar date and a five-day forecast strip for one
 * CityWeather. It also lists which views of app_widget_clock_week go into each id group that
 * WidgetLayout asks for. fillViews writes the realtime views first, then walks forecasts 0 to 4
 * and finds each row's views by building resource names at runtime. tc_time and tc_date appear in
 * the id groups, but fillViews never writes them.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.common.DateUtils;
import com.velrimex.app.core.common.util.LunarUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.ClockWeekWidgetProvider;

import java.util.Date;

/**
 * 时间桌面插件-周预报
 */
public class ClockWeekWidget extends WidgetLayout {

    /**
     * INSTANCE is created on the first getInstance call, which must come after App.instance is
     * set.
     */
    private static class InstanceHolder {
        private static final ClockWeekWidget INSTANCE = new ClockWeekWidget(App.instance);
    }

    public static ClockWeekWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ClockWeekWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return ClockWeekWidgetProvider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        // Builds one line from show name X, weather text Y and temp 20, giving "X  |  Y  20°".
        rv.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + "  |  " + weather.realtime.weather + "  " + weather.realtime.temp + "°");
        rv.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());

        // Both sides use PATTERN_DATE, so matching a forecast to today is a plain string
        // comparison.
        String today = DateUtils.format(new Date(), DateUtils.PATTERN_DATE);

        Resources resources = getContext().getResources();
        // The loop reads forecasts 0 to 4, so the list needs at least five entries. The layout
        // must also define tv_week_1..5, iv_weather_1..5 and tv_temp_1..5.
        for (int i = 0; i < 5; i++) {
            Forecast forecast = weather.forecasts.get(i);
            String dayOfWeek = DateUtils.getDayOfWeek(DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE));
            if (today.equals(forecast.date)) {
                // The forecast dated today shows the Chinese word for "today" in place of its
                // weekday; every other row keeps the DateUtils weekday name.
                dayOfWeek = "今天";
            }
            // Row views are looked up by name: for i = 0 the names are "tv_week_1", "iv_weather_1"
            // and "tv_temp_1". getIdentifier returns 0 when no resource has that name.
            rv.setTextViewText(resources.getIdentifier("tv_week_" + (i + 1), "id", getContext().getPackageName()), dayOfWeek);
            rv.setImageViewResource(resources.getIdentifier("iv_weather_" + (i + 1), "id", getContext().getPackageName()), WeatherUtils.getWeatherIconResId(forecast.weatherCode));
            // Shows the low before the high, so tempMin 12 and tempMax 20 give "12°/20°".
            rv.setTextViewText(resources.getIdentifier("tv_temp_" + (i + 1), "id", getContext().getPackageName()), forecast.tempMin + "°/" + forecast.tempMax + "°");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_week;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tc_time, R.id.tc_date, R.id.tv_city_weather, R.id.tv_lunar,
                R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5,
                R.id.tv_temp_1, R.id.tv_temp_2, R.id.tv_temp_3, R.id.tv_temp_4, R.id.tv_temp_5};
    }

    @Override
    protected int[] getTintIds() {
        return new int[]{};
    }

    @Override
    protected int[] getFilterIds() {
        return new int[]{R.id.iv_weather,
                R.id.iv_weather_1, R.id.iv_weather_2, R.id.iv_weather_3, R.id.iv_weather_4, R.id.iv_weather_5};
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
        // The lunar line shares the date click group with tc_date, while tc_time alone makes up
        // the alarm group.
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
