/*
 * Tests the Room DAO for saved cities against the app's own database under Robolectric. It covers
 * saves that replace by id, updates to the flags and the weather, the observable list emitting
 * again after writes, and transactions that commit or roll back as a whole. Each test starts with
 * an emptied table. Every DAO call is moved to the io scheduler and blocked on.
 */
package dorvidor.app.pureweather.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherDaoTest {

    private AppDatabase database;
    private CityWeatherDao dao;

    @Before
    public void setUp() {
        database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        dao = database.cityWeatherDao();
        run(dao.deleteAll());
    }

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    private static void run(Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Like run, but for queries that return a value. blockingGet rethrows any error the query
     * signals, which fails the test.
     */
    private static <T> T get(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Builds an unsaved city whose name is derived from its id. Each caller sets createTime
     * explicitly.
     */
    private static CityWeather city(String id, boolean selected, long createTime) {
        CityWeather cityWeather = CityWeather.newInstance(id, false);
        cityWeather.name = "城市" + id;
        cityWeather.selected = selected;
        cityWeather.createTime = createTime;
        return cityWeather;
    }

    @Test
    public void saveReplacesByIdAndTheFlagsAndWeatherAreStored() {
        CityWeather beijing = city("101010100", true, 1);
        beijing.locate = true;
        // The same object is saved twice with a new alias. The save must replace the row, so the
        // table still holds two rows and the second save's alias is the one read back.
        run(dao.save(beijing));
        beijing.alias = "老家";
        run(dao.save(beijing));
        run(dao.save(city("101020100", false, 2)));

        // all.get(0) is Beijing only if getAll lists the city saved first, with createTime 1,
        // first.
        List<CityWeather> all = get(dao.getAll());
        assertEquals(2, all.size());
        assertEquals("老家", all.get(0).alias);
        assertEquals(1L, (long) get(dao.countById("101010100")));
        assertEquals(0L, (long) get(dao.countById("101280101")));
        assertEquals("101010100", get(dao.getSelected()).cityId);

        Weather weather = new Weather();
        weather.updateTimeStamp = 42;
        weather.forecasts = new ArrayList<>();
        weather.forecasts.add(new Forecast());
        weather.forecasts.get(0).date = "2026-12-12";
        // The nested forecast list must survive the round trip through the stored weather column,
        // along with updateTimeStamp.
        run(dao.updateWeather("101010100", weather));
        run(dao.clearSelected());
        run(dao.clearLocate());

        // findByIdSync is a plain blocking call, so it is wrapped in a Single to run it off the
        // main thread as well.
        CityWeather stored = get(Single.fromCallable(() -> dao.findByIdSync("101010100")));
        assertFalse(stored.selected);
        assertFalse(stored.locate);
        assertEquals(42, stored.weather.updateTimeStamp);
        assertEquals("2026-12-12", stored.weather.forecasts.get(0).date);
        // updateWeather was never called for the second city, so its weather stays null.
        assertNull(get(Single.fromCallable(() -> dao.findByIdSync("101020100"))).weather);
    }

    @Test
    public void observeAllEmitsAgainAfterEachWrite() {
        // observeAll emits the current list when subscribed and again after each write. awaitCount
        // waits up to 5000 ms for each emission. The empty Runnable is its wait strategy, so it
        // polls without pausing.
        TestObserver<List<CityWeather>> observer = dao.observeAll().subscribeOn(Schedulers.io()).test();
        observer.awaitCount(1, () -> { }, 5000);
        assertEquals(0, observer.values().get(0).size());

        run(dao.save(city("101010100", true, 1)));
        observer.awaitCount(2, () -> { }, 5000);
        assertEquals(1, observer.values().get(1).size());

        // A new object built with the same arguments is passed to delete. The third emission must
        // then be an empty list.
        run(dao.delete(city("101010100", true, 1)));
        observer.awaitCount(3, () -> { }, 5000);
        assertEquals(0, observer.values().get(2).size());
        observer.dispose();
    }

    @Test
    public void writesSubscribedInATransactionLandTogetherOrNotAtAll() {
        run(dao.save(city("101010100", true, 1)));
        // Both Completables are subscribed inside the transaction body, which runs on the io
        // thread. They must commit together: the new city becomes the only selected one, and the
        // table holds two rows.
        run(Completable.fromRunnable(() -> database.runInTransaction(() -> {
            dao.clearSelected().subscribe();
            dao.save(city("101020100", true, 2)).subscribe();
        })));
        assertEquals("101020100", get(dao.getSelected()).cityId);
        assertEquals(2, get(dao.getAll()).size());

        // The throw after both writes makes runInTransaction roll back. fromRunnable turns the
        // throw into an error. blockingGet with a timeout returns that Throwable instead of
        // throwing it.
        Throwable failure = Completable.fromRunnable(() -> database.runInTransaction(() -> {
            dao.clearSelected().subscribe();
            dao.save(city("101280101", true, 3)).subscribe();
            throw new IllegalStateException("interrupted");
        })).subscribeOn(Schedulers.io()).blockingGet(5, TimeUnit.SECONDS);
        assertTrue(failure instanceof IllegalStateException);
        // After the rollback, the clearSelected inside the failed block is undone, so the second
        // city is still selected and the third city was never stored.
        assertEquals("101020100", get(dao.getSelected()).cityId);
        assertEquals(0L, (long) get(dao.countById("101280101")));
    }
}
