/*
 * Drives the app's screens under Robolectric against the server held by the StandInServer rule:
 * cities are saved through that rule, activities are built and set up, and the assertions run once
 * background work has settled. Database reads, network calls and registrations finish off the test
 * thread, so each check first polls with waitFor, which sleeps and drains the main looper between
 * tries. The tests cover the splash hand-off, the paged home screen with its update dialog,
 * registrations and sharing, the presenter's refresh callback on success and on error, and
 * first-run locating with its removal when auto-locate is switched off.
 */
package dorvidor.app.pureweather.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.AccessPrefs;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import dorvidor.app.pureweather.Gps;
import dorvidor.app.pureweather.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * saveCity stores a city with its weather and returns the saved CityWeather, and get() exposes
     * the push and city registrations the server has received.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void splashOpensTheHomeScreen() {
        // setup() runs create, start and resume, so the splash has already asked to start its next
        // activity; getNextStartedActivity pops that recorded intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsOnePagePerSavedCityWithItsWeather() throws Exception {
        // Two cities are saved and only the second is marked selected by the third argument, so
        // the pager is expected to open on index 1 rather than 0.
        server.saveCity("101010100", "北京", false);
        CityWeather shanghai = server.saveCity("101020100", "上海", true);
        // The app starts without recording the agreement; push registers once the user agrees.
        assertFalse(AccessPrefs.isAgreed());
        AccessPrefs.agree(App.instance);
        App.initMixPush(App.instance);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        TextView title = activity.findViewById(R.id.tv_title);
        // The title is filled only after the cities load off the main thread, so the page count is
        // checked after this wait.
        waitFor(() -> "上海".contentEquals(title.getText()));
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("上海", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // The selected city's page shows its weather: the temperature and the 7-day forecast.
        WeatherFragment page = (WeatherFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + pager.getAdapter().getItemId(1));
        // The fragment was found by the tag ViewPager2's FragmentStateAdapter gives each page, "f"
        // followed by the item id, here the id at position 1; its temperature view holds the bare
        // number with no unit.
        TextView temp = page.getView().findViewById(R.id.tv_temp);
        assertEquals(String.valueOf(shanghai.weather.realtime.temp), temp.getText().toString());
        RecyclerView forecasts = page.getView().findViewById(R.id.rv_forecast);
        assertEquals(7, forecasts.getAdapter().getItemCount());

        // The server offers a newer version, and the push id with both cities reached it.
        waitFor(() -> !server.get().getCityRegistrations().isEmpty());
        // The update dialog is the latest one Robolectric recorded, and its title view id comes
        // from the widget library's R class, not the app's.
        TextView updateTitle = ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.tv_title);
        assertTrue(updateTitle.getText().toString().startsWith("发现新版本"));
        // The first push id the server recorded is taken; its city registration must list both
        // saved cities, so a registration sent before the second city loaded would fail here.
        String regId = server.get().getPushRegistrations().keySet().iterator().next();
        assertEquals(2, server.get().getCityRegistrations().get(regId).cities.size());

        // Sharing the current page hands a picture of it to the system's share sheet.
        activity.shareWeather(shanghai);
        // shareWeather starts a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT, so it is unwrapped to check the action and the PNG type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }

    @Test
    public void aPageReloadFinishesTheRefreshWhetherItSucceedsOrFails() throws Exception {
        // The view stub records each finishRefresh call here and ignores every other callback, so
        // the list size counts finished reloads.
        List<String> finished = new ArrayList<>();
        // The presenter gets a null second argument; only setCityWeather and reloadWeather are
        // used on it.
        WeatherPresenterImpl presenter = new WeatherPresenterImpl(new WeatherContract.View() {
            public void showWeatherData(CityWeather weatherData) { }
            public void showWeatherOrUpdateTime(Long tick) { }
            public void showAlarmDetails(String cityId) { }
            public void showTempCurve(boolean curve) { }
            public void setForecastCompact(boolean compact) { }
            public void finishRefresh() { finished.add("finished"); }
            public void scrollToAqi() { }
        }, null);
        // The first reload is for a city the server knows, the success path, and must finish
        // exactly once.
        presenter.setCityWeather(server.saveCity("101010100", "北京", true));
        presenter.reloadWeather("onRefresh");
        waitFor(() -> !finished.isEmpty());
        assertEquals(1, finished.size());

        // An id that was never saved through the server makes the second reload take the error
        // path, which must still call finishRefresh and bring the count to exactly 2.
        presenter.setCityWeather(CityWeather.newInstance("999", false));
        presenter.reloadWeather("onRefresh");
        waitFor(() -> finished.size() == 2);
        assertEquals(2, finished.size());
    }

    @Test
    public void onFirstRunTheHomeLocatesAndAddsTheNearestCityUntilAutoLocateIsSwitchedOff() throws Exception {
        server.saveCity("101010100", "北京", true);
        // Location access is granted first and the returned shadow manager then feeds the given
        // coordinates until the stop condition holds, here the title turning to 苏州.
        ShadowLocationManager locationManager = Gps.grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        Gps.fixesUntil(locationManager, 31.30, 120.58, () -> "苏州".contentEquals(title.getText()));
        assertEquals("苏州", title.getText().toString());
        // The located city must be stored as the selected one, flagged as located, with "PL_" in
        // front of the area id; the same coordinates resolve to 101190401 in
        // WeatherRepositoryImplTest.
        CityWeather located = DatabaseProvider.cityWeatherDao().getSelected().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("PL_101190401", located.cityId);
        assertTrue(located.locate);

        // Switching auto-locate off removes the located city and selects the other one.
        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.switch_auto_locate).performClick();
        // The title may turn to 北京 as its page is selected, before the selection is written.
        waitFor(() -> {
            List<CityWeather> saved = savedCities();
            return "北京".contentEquals(title.getText()) && saved.size() == 1 && saved.get(0).selected;
        });
        // The list is read again after the wait, so the assertions see the settled rows rather
        // than the last polled snapshot.
        List<CityWeather> cities = savedCities();
        assertEquals("北京", title.getText().toString());
        assertEquals(1, cities.size());
        assertEquals("101010100", cities.get(0).cityId);
        assertTrue(cities.get(0).selected);
    }

    /**
     * The DAO query is subscribed on the io scheduler and blocked on, so the test thread gets the
     * list without running the query on the main thread.
     */
    private static List<CityWeather> savedCities() {
        return DatabaseProvider.cityWeatherDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Polls at most 100 times, 20 ms apart, about 2 s in all, idling the main looper after each
     * sleep so posted callbacks run; on timeout it returns silently and the following assertion
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

}
