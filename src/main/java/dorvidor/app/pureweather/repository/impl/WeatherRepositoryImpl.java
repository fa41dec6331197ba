/*
 * Implements WeatherRepository over WeatherApi: each call creates the API proxy through ApiClient
 * and composes NetworkTransformers.responseTransformer(). getWeather also maps the city id through
 * CityWeather.extractRealId before the request. It then stamps the response data with the local
 * receive time. Like the app repository, this is a lazily created singleton held in a nested
 * class.
 */
package dorvidor.app.pureweather.repository.impl;

import com.velrimex.app.network.ApiClient;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.repository.WeatherRepository;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

public class WeatherRepositoryImpl implements WeatherRepository {

    /**
     * Obtained once from DatabaseProvider in the constructor.
     */
    private CityWeatherDao dao;

    private WeatherRepositoryImpl() {
        dao = DatabaseProvider.cityWeatherDao();
    }

    public static WeatherRepositoryImpl getInstance() {
        return WeatherRepositoryHolder.INSTANCE;
    }

    @Override
    public Observable<BaseResponse<List<City>>> getHotCities() {
        return ApiClient.create(WeatherApi.class).getHotCities().compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<City>> locateCity(Location location) {
        // location and its getLatLng() result must be non-null, because both are dereferenced
        // while building the call.
        return ApiClient.create(WeatherApi.class).locateCity(
                location.getLatLng().getLat(),
                location.getLatLng().getLng(),
                location.getDistrict(),
                location.getCity(),
                location.getProvince()
        ).compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<List<City>>> searchCities(String searchText) {
        return ApiClient.create(WeatherApi.class).searchCities(searchText).compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<Weather>> getWeather(String cityId, String from) {
        // The caller's id is passed through CityWeather.extractRealId, and only the result is sent
        // to the server.
        String realCityId = CityWeather.extractRealId(cityId);
        return ApiClient.create(WeatherApi.class).getWeather(realCityId, from).compose(NetworkTransformers.responseTransformer()).map(weatherBaseResponse -> {
            // Runs after the response transformer and overwrites updateTimeStamp with device time
            // in milliseconds at arrival; requires data to be non-null.
            weatherBaseResponse.data.updateTimeStamp = new Date().getTime();
            return weatherBaseResponse;
        });
    }

    private static class WeatherRepositoryHolder {
        private static final WeatherRepositoryImpl INSTANCE = new WeatherRepositoryImpl();
    }

}
