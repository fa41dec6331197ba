/*
 * Pairs the search screen's two sides: the view forwards user actions (open, search text, location
 * fix, chosen city) to the presenter, and the presenter answers with loading state, city lists and
 * the added city.
 */
package dorvidor.app.pureweather.module.search;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

public interface SearchContract {

  interface Presenter extends BaseContract.Presenter {

    void loadCities();

    void addCity(City city);

    void loadNearbyCities(Location location);

    void searchCities(String keyword);
  }

  interface View extends BaseContract.View {

    void showLoading();

    void hideLoading();

    /**
     * Called after the chosen city's weather is stored; the activity finishes the screen here.
     */
    void onCityAdded(CityWeather cityWeather);

    void showSearchResults(String keyword, List<City> cities);

    void showCities(List<City> cities);
  }
}
