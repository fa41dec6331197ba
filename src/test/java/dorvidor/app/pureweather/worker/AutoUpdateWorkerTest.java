/*
 * Runs AutoUpdateWorker directly against a database seeded by the server rule and checks that it
 * refreshes a selected city whose weather looks stale. The city's update time is forced to 0, and
 * the worker's doWork runs to completion on an io thread. The saved record must then carry a later
 * time, which shows the save finished before doWork returned.
 */
package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.StandInServer;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateWorkerTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theUpdateSavesFreshWeatherForAStaleSelectedCityBeforeItReturns() {
        CityWeather city = server.saveCity("101010100", "北京", true);
        city.weather.updateTimeStamp = 0;
        DatabaseProvider.cityWeatherDao().updateWeather(city.cityId, city.weather).subscribeOn(Schedulers.io()).blockingAwait();
        // The single-thread executor serves as the worker's background executor, but doWork is
        // still called directly below.
        AutoUpdateWorker worker = TestWorkerBuilder.from(App.instance, AutoUpdateWorker.class, Executors.newSingleThreadExecutor()).build();

        assertEquals(ListenableWorker.Result.success(), Single.fromCallable(worker::doWork).subscribeOn(Schedulers.io()).blockingGet());
        CityWeather saved = DatabaseProvider.cityWeatherDao().getSelected().subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(saved.weather.updateTimeStamp > 0);
    }
}
