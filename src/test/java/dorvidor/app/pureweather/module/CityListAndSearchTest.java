/*
 * Drives the search and city-list screens under Robolectric with the WeatherServer rule. It then
 * reads the saved cities back from the database to check what the screens wrote. Every step is
 * paced by waitFor, which alternates a short real sleep with a 100 ms advance of the main looper's
 * clock. The screens load on other threads and post their results back to that looper. The
 * located-city test also grants location and feeds GPS fixes through Gps.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.search.SearchActivity;

import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import dorvidor.app.pureweather.Gps;
import dorvidor.app.pureweather.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CityListAndSearchTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void searchFindsACityAndAddsItSelectedOnlyOnce() throws Exception {
        server.saveCity("101010100", "101010100", true);
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_search);
        // Before any text is typed, the list shows more than one row. Typing narrows it to exactly
        // one row, the one tapped next.
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        ((EditText) activity.findViewById(R.id.et_search)).setText("hang");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tapFirstRow(list);
        waitFor(activity::isFinishing);
        List<CityWeather> cities = allCities();
        assertEquals(2, cities.size());
        // Index 1 is the city added by the search, on the assumption that getAll lists the rule's
        // city first. Adding the new city selected must clear the first city's selected flag.
        assertEquals("杭州", cities.get(1).name);
        assertTrue(cities.get(1).selected && !cities.get(0).selected);

        // A fresh search screen tries to add the same city again. That add must be refused with a
        // toast, and the number of cities must stay at two.
        Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_search)).setText("hang");
        RecyclerView againList = again.findViewById(R.id.rv_search);
        waitFor(() -> againList.getAdapter().getItemCount() == 1);
        tapFirstRow(againList);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已添加过该城市，请勿重复添加", ShadowToast.getTextOfLatestToast());
        assertEquals(2, allCities().size());
    }

    @Test
    public void tappingACityInTheListSelectsItAndCloses() throws Exception {
        server.saveCity("101010100", "101010100", true);
        server.saveCity("101020100", "101020100", false);
        Activity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_cities);
        // Two child views mean both saved cities are bound as rows. Tapping the second must select
        // it, clear the first and finish the screen.
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        waitFor(activity::isFinishing);
        List<CityWeather> cities = allCities();
        assertTrue(!cities.get(0).selected && cities.get(1).selected);
    }

    @Test
    public void aCityAddedByLocatingIsTheLocatedCityWhileAutoLocateIsOn() throws Exception {
        // No city is saved, so opening the list shows a dialog. Its positive button is clicked.
        // Fixes at the given coordinates are then fed until a city appears in the database, for at
        // most 60 rounds.
        ShadowLocationManager locationManager = Gps.grant();
        Robolectric.buildActivity(CityListActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_positive).performClick();
        Gps.fixesUntil(locationManager, 31.30, 120.58, () -> !allCities().isEmpty());
        CityWeather city = allCities().get(0);
        // The city must carry the id asserted here for those coordinates, and it must be flagged
        // as located.
        assertEquals("PL_101190401", city.cityId);
        assertTrue(city.locate);
    }

    private static void tapFirstRow(RecyclerView list) throws Exception {
        // Rows are bound only after layout passes on the looper, so the wait for a first child
        // comes before the click.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    private static List<CityWeather> allCities() {
        return DatabaseProvider.cityWeatherDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Polls for at most 200 rounds, which is about 4 s of real sleep and 20 s of looper clock. It
     * then asserts, so a condition that never holds fails the test instead of hanging it.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
