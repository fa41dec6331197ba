/*
 * Adapts the Room CityWeatherDao to the app's source-level CityWeatherDao interface. Each method
 * forwards its arguments unchanged and returns the Room result, so callers depend on the interface
 * and not on Room. A holder class builds the single instance on the first getInstance call, taking
 * the Room DAO from AppDatabase with App.instance as the context at that moment.
 */
package dorvidor.app.pureweather.database.room.source;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class CityWeatherDaoImpl implements dorvidor.app.pureweather.database.source.CityWeatherDao {

  /**
   * Room-generated implementation; threading, error and empty-result behaviour all come from it.
   */
  private final CityWeatherDao dao;

  private CityWeatherDaoImpl(CityWeatherDao dao) {
    this.dao = dao;
  }

  /**
   * The JVM initializes this holder, and so opens the DAO, only on the first getInstance call.
   * Class initialization runs once even when several threads call at the same time.
   */
  private static class SingletonHolder {
    private static final CityWeatherDaoImpl INSTANCE = new CityWeatherDaoImpl(AppDatabase.getInstance(App.instance).cityWeatherDao());
  }

  public static CityWeatherDaoImpl getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public Completable insert(CityWeather cw) {
    return dao.insert(cw);
  }

  @Override
  public Completable updateWeather(String cityId, Weather weather) {
    return dao.updateWeather(cityId, weather);
  }

  @Override
  public Completable updateAlias(String cityId, String alias) {
    return dao.updateAlias(cityId, alias);
  }

  @Override
  public Single<CityWeather> getById(String cityId) {
    return dao.getById(cityId);
  }

  @Override
  public Completable delete(CityWeather cw) {
    return dao.delete(cw);
  }

  @Override
  public Single<List<CityWeather>> getAll() {
    return dao.getAll();
  }

  @Override
  public Single<Long> countById(String cityId) {
    return dao.countById(cityId);
  }

  @Override
  public CityWeather findByIdSync(String cityId) {
    return dao.findByIdSync(cityId);
  }

  @Override
  public Single<CityWeather> getSelected() {
    return dao.getSelected();
  }

  @Override
  public Observable<List<CityWeather>> observeAll() {
    return dao.observeAll();
  }

  @Override
  public Observable<List<CityWeather>> observeCities() {
    return dao.observeCities();
  }

  @Override
  public Completable deleteAll() {
    return dao.deleteAll();
  }

  @Override
  public Completable deleteLocated() {
    return dao.deleteLocated();
  }

  @Override
  public Completable clearHistory() {
    return dao.clearHistory();
  }

  @Override
  public Completable save(CityWeather cw) {
    return dao.save(cw);
  }

  @Override
  public Completable clearSelected() {
    return dao.clearSelected();
  }

  @Override
  public Completable clearLocate() {
    return dao.clearLocate();
  }

}
