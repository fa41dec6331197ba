/*
 * Shows the current weather icon, city and temperature, plus a four-day forecast strip, for one
 * CityWeather. It also lists which views of app_widget_1 go into each id group that WidgetLayout
 * asks for. fillViews writes the realtime views first, then walks forecasts 0 to 3 and finds each
 * row's views by resource name. tc_time is listed in the text and alarm groups but is never
 * written here.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.Widget1Provider;

import java.util.Date;

/**
 * 桌面插件-四天预报
 */
public class ForecastWidget extends WidgetLayout {

    /**
     * INSTANCE is built lazily on the first getInstance call, so App.instance must be set by then.
     */
    private static class InstanceHolder {
        private static final ForecastWidget INSTANCE = new ForecastWidget(App.instance);
    }

    public static ForecastWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ForecastWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return Widget1Provider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;

        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        // A unit is added here, so temp 20 becomes "20°C"; ClockWeekWidget and CmStyleWidget show
        // only a degree sign.
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°C");

        String today = DateUtils.format(new Date(), DateUtils.PATTERN_DATE);
        Resources resources = getContext().getResources();
        // The loop reads forecasts 0 to 3, so the list needs at least four entries, and the layout
        // needs rows numbered 1 to 4.
        for (int i = 0; i < 4; i++) {
            Forecast forecast = weather.forecasts.get(i);
            String dayOfWeek = DateUtils.getDayOfWeek(DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE));
            // Both dates are formatted with PATTERN_DATE, which lets today's entry be found by
            // string equality.
            if (today.equals(forecast.date)) {
                dayOfWeek = "今天";
            }
            // Names are built from i + 1, so i = 3 looks up "tv_week_4". If a name is missing,
            // getIdentifier returns 0.
            rv.setTextViewText(resources.getIdentifier("tv_week_" + (i + 1), "id", getContext().getPackageName()), dayOfWeek);
            rv.setImageViewResource(resources.getIdentifier("iv_weather_" + (i + 1), "id", getContext().getPackageName()), WeatherUtils.getWeatherIconResId(forecast.weatherCode));
            // Low and high are joined by a tilde, so 12 and 20 give "12° ~ 20°".
            rv.setTextViewText(resources.getIdentifier("tv_temp_" + (i + 1), "id", getContext().getPackageName()), forecast.tempMin + "° ~ " + forecast.tempMax + "°");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_1;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tc_time, R.id.tv_city, R.id.tv_temp, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_temp_1, R.id.tv_temp_2, R.id.tv_temp_3, R.id.tv_temp_4};
    }

    @Override
    protected int[] getTintIds() {
        return new int[]{};
    }

    @Override
    protected int[] getFilterIds() {
        return new int[]{R.id.iv_weather, R.id.iv_weather_1, R.id.iv_weather_2, R.id.iv_weather_3, R.id.iv_weather_4};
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
        return new int[]{};
    }

    @Override
    protected int[] getSwitchCityClickIds() {
        // tv_city is the only switch-city view and tc_time the only alarm view; the date group is
        // empty.
        return new int[]{R.id.tv_city};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

}
