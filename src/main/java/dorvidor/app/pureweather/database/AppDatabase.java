/*
 * Room database holding the CityWeather table, created lazily as a process-wide singleton through
 * getInstance. As with any Room database, changing the entity requires raising the version and
 * supplying a migration.
 */
package dorvidor.app.pureweather.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * 应用数据库：保存的城市及其天气
 */
@Database(entities = {CityWeather.class}, version = 1, exportSchema = false)
@TypeConverters(CityWeather.WeatherTypeConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes the double-checked lock publish a fully built instance to other threads.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second check stops two threads that both passed the first check from
                // building two databases. The application context is used so the singleton does
                // not keep the caller's context alive.
                if (instance == null) {
                    // Queries run on the thread that subscribes, so writes subscribed inside
                    // runInTransaction take part in that transaction.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pure_weather.db")
                            .setQueryExecutor(Runnable::run)
                            .setTransactionExecutor(Runnable::run)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract CityWeatherDao cityWeatherDao();
}
