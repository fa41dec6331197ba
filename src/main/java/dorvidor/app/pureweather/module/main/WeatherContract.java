package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * Contract for a single city weather page and its presenter.
 */
public interface WeatherContract {

    interface View extends BaseContract.View {

        void showWeatherData(CityWeather weatherData);

        void showCityId(Long cityId);

        void showWeatherCode(String weatherCode);

        void setRefreshing(boolean refreshing);

        void setLoadingVisible(boolean visible);

        void showErrorView();

        void showEmptyView();

    }

    interface Presenter extends BaseContract.Presenter {

        void loadWeather();

        /**
         * Reloads weather for the given city after its data is reported changed or expired.
         */
        void refreshWeather(CityWeather cityWeather);

        void loadWeatherByCode(String weatherCode);

    }

}
