/*
 * A JUnit rule that, before each test, starts a WeatherServer and deletes every saved city, and
 * after it stops the server and clears the ApiClient base-URL system property. Between the two,
 * saveCity fetches a city's weather through the weather repository, so the server must already be
 * running, and stores the city with a createTime that grows by one with each save.
 */
package dorvidor.app.pureweather;

import com.velrimex.app.network.ApiClient;

import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.repository.RepositoryFactory;

import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;

import weatherserver.WeatherServer;

/**
 * Starts the stand-in weather server for one test with no saved cities, and saves cities with the
 * server's weather, in the order they are saved.
 */
public class StandInServer extends ExternalResource {

    private WeatherServer server;
    /**
     * Source of createTime. JUnit makes a new rule instance for each test, so in every test the
     * first saved city gets 1, the next gets 2, and so on.
     */
    private long saved;

    @Override
    protected void before() throws Exception {
        server = WeatherServer.start();
        // The DAO returns a Completable, so the delete runs on the io scheduler and blockingAwait
        // holds the test until the table is empty.
        DatabaseProvider.cityWeatherDao().deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    public WeatherServer get() {
        return server;
    }

    public CityWeather saveCity(String id, String name, boolean selected) {
        CityWeather cityWeather = CityWeather.newInstance(id, false);
        cityWeather.weather = RepositoryFactory.weatherRepository().getWeather(id, "test").blockingFirst().data;
        cityWeather.name = name;
        // The increment comes first, so a city saved later always has the larger createTime.
        cityWeather.createTime = ++saved;
        cityWeather.selected = selected;
        DatabaseProvider.cityWeatherDao().save(cityWeather).subscribeOn(Schedulers.io()).blockingAwait();
        return cityWeather;
    }
}
