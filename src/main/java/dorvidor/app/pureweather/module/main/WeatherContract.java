/*
 * Declares the contract for a single city's weather page: the view shows data, update time, alerts
 * and layout choices and ends a pull refresh, while the presenter holds one CityWeather and
 * reloads it.
 */
package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

public interface WeatherContract {

    interface View extends BaseContract.View {

        void showWeatherData(CityWeather weatherData);

        /**
         * Receives a Long tick, not the weather itself.
         */
        void showWeatherOrUpdateTime(Long tick);

        void showAlarmDetails(String cityId);

        void showTempCurve(boolean curve);

        void setForecastCompact(boolean compact);

        void finishRefresh();

        void scrollToAqi();

    }

    interface Presenter extends BaseContract.Presenter {

        void onAlarmClick();

        void setCityWeather(CityWeather cityWeather);

        /**
         * The caller passes a string naming where the reload came from.
         */
        void reloadWeather(String from);

    }

}
