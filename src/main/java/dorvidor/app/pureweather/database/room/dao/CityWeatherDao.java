/*
 * Room access interface for the city_weather table. It inserts, updates, reads and deletes
 * CityWeather rows and returns RxJava Completable, Single or Observable, so the database work runs
 * only when subscribed; one lookup is a blocking call. List queries sort by ascending createTime.
 */
package dorvidor.app.pureweather.database.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface CityWeatherDao {

  /**
   * Uses Room's default conflict strategy, so inserting a cityId that already exists fails,
   * whereas save below replaces the row.
   */
  @Insert
  Completable insert(CityWeather cityWeather);

  /**
   * A cityId with no matching row updates nothing, and the Completable still completes.
   */
  @Query("UPDATE city_weather SET weather = :weather WHERE cityId = :id")
  Completable updateWeather(String id, Weather weather);

  @Query("UPDATE city_weather SET alias = :alias WHERE cityId = :id")
  Completable updateAlias(String id, String alias);

  @Query("SELECT * FROM city_weather ORDER BY createTime")
  Single<List<CityWeather>> getAll();

  /**
   * If no row matches, Room's Single signals an error rather than emitting null.
   */
  @Query("SELECT * FROM city_weather WHERE cityId = :cityId")
  Single<CityWeather> getById(String cityId);

  @Delete
  Completable delete(CityWeather cityWeather);

  /**
   * LIMIT 1 returns a single row even if several are flagged selected; with no ORDER BY, which one
   * comes back is not fixed.
   */
  @Query("SELECT * FROM city_weather WHERE selected = 1 LIMIT 1")
  Single<CityWeather> getSelected();

  @Query("SELECT COUNT(*) FROM city_weather WHERE cityId = :cityId")
  Single<Long> countById(String cityId);

  /**
   * Blocking call that returns null when no row matches.
   */
  @Query("SELECT * FROM city_weather WHERE cityId = :id")
  CityWeather findByIdSync(String id);

  /**
   * Room re-emits the whole sorted list each time the table changes.
   */
  @Query("SELECT * FROM city_weather ORDER BY createTime")
  Observable<List<CityWeather>> observeAll();

  @Query("SELECT * FROM city_weather ORDER BY createTime")
  Observable<List<CityWeather>> observeCities();

  @Query("DELETE FROM city_weather")
  Completable deleteAll();

  @Query("DELETE FROM city_weather WHERE locate = 1")
  Completable deleteLocated();

  /**
   * Deletes every city that is not flagged selected and keeps the selected ones.
   */
  @Query("DELETE FROM city_weather WHERE selected = 0")
  Completable clearHistory();

  /**
   * Inserts the city, or replaces the stored one with the same cityId.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Completable save(CityWeather cityWeather);

  /**
   * Clears the selected flag on every row.
   */
  @Query("UPDATE city_weather SET selected = 0")
  Completable clearSelected();

  @Query("UPDATE city_weather SET locate = 0")
  Completable clearLocate();

}
