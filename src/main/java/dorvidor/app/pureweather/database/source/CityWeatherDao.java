package dorvidor.app.pureweather.database.source;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The saved cities as the rest of the app sees them; CityWeatherDaoImpl hands each call to the
 * Room dao of the same name.
 */
public interface CityWeatherDao {

    Completable insert(CityWeather cityWeather);

    Completable save(CityWeather cityWeather);

    Completable updateWeather(String cityId, Weather weather);

    Completable updateAlias(String cityId, String alias);

    Single<List<CityWeather>> getAll();

    Single<CityWeather> getById(String cityId);

    Completable delete(CityWeather cityWeather);

    Single<CityWeather> getSelected();

    Single<Long> countById(String cityId);

    /**
     * Unlike every other method here, this returns its result directly instead of through an Rx
     * type. The lookup therefore runs on the calling thread.
     */
    CityWeather findByIdSync(String cityId);

    Observable<List<CityWeather>> observeAll();

    Observable<List<CityWeather>> observeCities();

    Completable deleteAll();

    Completable deleteLocated();

    Completable clearHistory();

    Completable clearSelected();

    Completable clearLocate();
}
