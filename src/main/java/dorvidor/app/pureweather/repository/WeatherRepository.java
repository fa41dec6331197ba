/*
 * Weather-side data access for hot cities, locating, city search and weather fetching, each
 * returned as an Observable of BaseResponse.
 */
package dorvidor.app.pureweather.repository;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;

import io.reactivex.Observable;

import java.util.List;

public interface WeatherRepository {

    /**
     * 获取热门城市列表
     */
    Observable<BaseResponse<List<City>>> getHotCities();

    /**
     * Takes the whole Location; the implementation unpacks the coordinates and region names from
     * it.
     */
    Observable<BaseResponse<City>> locateCity(Location location);

    Observable<BaseResponse<List<City>>> searchCities(String searchText);

    Observable<BaseResponse<Weather>> getWeather(String cityId, String from);

}
