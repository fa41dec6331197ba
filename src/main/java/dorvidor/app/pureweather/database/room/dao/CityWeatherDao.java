package dorvidor.app.pureweather.database.room.dao;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Data access for saved cities and their weather; each write returns a Completable that does
 * nothing until subscribed.
 */
public interface CityWeatherDao {

  Completable insert(CityWeather cityWeather);

  Completable updateWeather(String id, Weather weather);

  Completable updateAlias(String id, String alias);

  Single<List<CityWeather>> getAll();

  Single<CityWeather> getById(String cityId);

  Completable delete(CityWeather cityWeather);

  Single<CityWeather> getSelected();

  Single<Long> countById(String cityId);

  /**
   * Blocking lookup, unlike the reactive methods here, so callers must not run it on the main
   * thread.
   */
  CityWeather findByIdSync(String id);

  Observable<List<CityWeather>> observeAll();

  Observable<List<CityWeather>> observeCities();

  Completable deleteAll();

  Completable deleteLocated();

  Completable clearHistory();

}
