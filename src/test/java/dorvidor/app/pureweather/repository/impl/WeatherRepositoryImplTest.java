/*
 * Exercises the WeatherRepository from RepositoryFactory against a WeatherServer that is started
 * before and stopped after each test, covering city search, reverse locating, weather for an id
 * with the "PL_" prefix, and the failure for an unknown id. Each call blocks on its first emission
 * and reads the data field of the reply, or catches the error it rethrows.
 */
package dorvidor.app.pureweather.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrimex.app.core.util.common.DateUtils;
import com.velrimex.app.network.ApiClient;
import com.velrimex.app.network.exception.ApiException;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.repository.WeatherRepository;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryImplTest {

    private WeatherServer server;
    private WeatherRepository repository;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        // The repository is fetched after the server has started, once per test.
        repository = RepositoryFactory.weatherRepository();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Test
    public void searchAndLocateFindTheCity() {
        List<City> found = repository.searchCities("hang").blockingFirst().data;
        assertEquals(1, found.size());
        assertEquals("杭州", found.get(0).name);

        // The location carries coordinates plus district, city and province names, and locateCity
        // must resolve it to area id 101190401.
        Location location = new Location();
        location.setLatLng(new LatLng(31.30, 120.58));
        location.setDistrict("姑苏区");
        location.setCity("苏州市");
        location.setProvince("江苏省");
        assertEquals("101190401", repository.locateCity(location).blockingFirst().data.areaId);
    }

    @Test
    public void weatherOfALocatedIdIsDatedFromTodayAndStamped() {
        // The time taken before the call is a lower bound, so updateTimeStamp must be set at or
        // after the request, and the first forecast must carry today's date formatted with
        // PATTERN_DATE.
        long before = System.currentTimeMillis();
        Weather weather = repository.getWeather("PL_101010100", "test").blockingFirst().data;
        assertTrue(weather.updateTimeStamp >= before);
        assertEquals(DateUtils.format(new Date(), DateUtils.PATTERN_DATE), weather.forecasts.get(0).date);
    }

    @Test
    public void unknownCityFailsWithTheServersMessage() {
        // blockingFirst rethrows the stream's unchecked ApiException unwrapped; the AssertionError
        // is not an ApiException, so it escapes the catch and fails the test if no error arrives.
        try {
            repository.getWeather("999", "test").blockingFirst();
            throw new AssertionError("expected ApiException");
        } catch (ApiException e) {
            assertEquals("城市不存在", e.getMessage());
        }
    }
}
