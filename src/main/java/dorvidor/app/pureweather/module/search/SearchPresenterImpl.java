/*
 * Serves the search screen's three flows. loadNearbyCities zips an optional located city with the
 * hot-city list and puts the located one first. searchCities queries by keyword, falls back to the
 * nearby list when the keyword is empty, and drops any answer for a keyword that is no longer
 * current. addCity checks the stored count for the area id, fetches weather only when the city is
 * not already stored, saves it as the selected city, posts CityAddedEvent and tells the view. The
 * last location and keyword are kept between calls so each flow can use the other's state.
 */
package dorvidor.app.pureweather.module.search;

import android.text.TextUtils;

import com.velrimex.app.core.exception.AppException;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.repository.WeatherRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenterImpl extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

  private CityWeatherDao cityWeatherDao;

  private WeatherRepository weatherRepository;

  /**
   * The last location given to loadNearbyCities, or null; searchCities reuses it when the keyword
   * is cleared.
   */
  private Location location;

  /**
   * The last keyword searched, so that an answer for an earlier keyword is dropped.
   */
  private String keyword;

  public SearchPresenterImpl(SearchContract.View view) {
    super(view);
    this.cityWeatherDao = DatabaseProvider.cityWeatherDao();
    this.weatherRepository = RepositoryFactory.weatherRepository();
  }

  @Override
  public void loadCities() {
    // A null location means the list contains only hot cities.
    loadNearbyCities(null);
  }

  @Override
  public void addCity(City city) {
    // Filled from the City before any request is made, so the same object is saved and then handed
    // to the view.
    CityWeather cityWeather = CityWeather.newInstance(city.areaId, false);
    cityWeather.createTime = System.currentTimeMillis();
    cityWeather.name = city.name;
    cityWeather.pinyin = city.pinyin;
    cityWeather.city = city.city;
    cityWeather.province = city.province;
    cityWeather.lat = city.position.lat;
    cityWeather.lng = city.position.lng;

    // A stored count above zero makes fetchCityIfNotAdded throw, which ends the chain with an
    // error before any weather request or save happens.
    cityWeatherDao.countById(city.areaId)
        .flatMapObservable(count -> fetchCityIfNotAdded(city, count))
        .doOnNext(response -> saveFetchedWeather(cityWeather, response))
        .compose(NetworkTransformers.ioMainObservableTransformer())
        .subscribe(new BaseObserver<BaseResponse<Weather>>(this, getView()) {
          @Override
          public void onSuccess(BaseResponse<Weather> response) {
            EventBus.getDefault().post(new CityAddedEvent());
            getView().onCityAdded(cityWeather);
          }
        });
  }

  private ObservableSource<BaseResponse<Weather>> fetchCityIfNotAdded(City city, Long storedCount) throws Exception {
    // The Long is unboxed for this check. For example, a count of 1 throws AppException ("this
    // city was already added, don't add it again"), and a count of 0 goes on to fetch.
    if (storedCount != 0) {
      throw new AppException("已添加过该城市，请勿重复添加");
    }
    return weatherRepository.getWeather(city.areaId, "search");
  }

  private void saveFetchedWeather(CityWeather cityWeather, BaseResponse<Weather> weatherBaseResponse) throws Exception {
    // The new city is marked selected; insertCityWeather clears the selected flag on stored rows
    // first, so this becomes the only selected one.
    cityWeather.selected = true;
    cityWeather.weather = weatherBaseResponse.data;
    // fromRunnable is subscribed with no scheduler, so the save runs on whatever thread delivers
    // doOnNext.
    Completable.fromRunnable(() -> saveInTransaction(cityWeather)).subscribe();
  }

  private void saveInTransaction(CityWeather cityWeather) {
    // The clear-then-insert is run inside runInTransaction on the app database.
    AppDatabase.getInstance(App.instance).runInTransaction(() -> insertCityWeather(cityWeather));
  }

  private void insertCityWeather(CityWeather cityWeather) {
    // andThen starts the insert only after clearSelected completes.
    cityWeatherDao
        .clearSelected()
        .andThen(cityWeatherDao.insert(cityWeather))
        .subscribe();
  }

  @Override
  public void loadNearbyCities(Location location) {
    this.location = location;
    Observable<BaseResponse<City>> locateCityObservable;
    if (location != null) {
      // 已经定位成功则需要获取定位城市
      locateCityObservable = weatherRepository.locateCity(location);
    } else {
      // 未定位则返回空的 BaseResponse
      locateCityObservable = Observable.just(new BaseResponse());
    }
    // zip waits for one response from each source and merges them into one list response; an error
    // from either source fails the whole load.
    Observable.zip(
        locateCityObservable,
        weatherRepository.getHotCities(),
        SearchPresenterImpl::mergeLocateResult
    )
        .compose(NetworkTransformers.ioMainObservableTransformer())
        .subscribe(new BaseObserver<BaseResponse<List<City>>>(this) {
          @Override
          public void onStartLoading() {
            getView().showLoading();
          }

          @Override
          public void onSuccess(BaseResponse<List<City>> response) {
            getView().showCities(response.data);
          }

          @Override
          public void onFinish() {
            getView().hideLoading();
          }
        });
  }

  /**
   * Mutates the hot-city response in place. For example, located city A and hot list [B, C] give
   * [A, B, C], with A flagged isLocate.
   */
  private static BaseResponse<List<City>> mergeLocateResult(BaseResponse<City> cityResp, BaseResponse<List<City>> cityListResp)
      throws Exception {
    if (cityResp.data != null) {
      cityResp.data.isLocate = true;
      cityListResp.data.add(0, cityResp.data);
    }
    return cityListResp;
  }

  @Override
  public void searchCities(String keyword) {
    // The field is set before the empty check, so clearing the bar also makes any search still in
    // flight stale.
    this.keyword = keyword;
    if (TextUtils.isEmpty(keyword)) {
      // An empty or null keyword brings back the nearby list, using the last known location.
      loadNearbyCities(this.location);
      return;
    }
    weatherRepository.searchCities(keyword)
        .compose(NetworkTransformers.ioMainObservableTransformer())
        .subscribe(new BaseObserver<BaseResponse<List<City>>>(this) {
          @Override
          public void onStartLoading() {
            getView().showLoading();
          }

          @Override
          public void onSuccess(BaseResponse<List<City>> response) {
            // Compares the captured keyword with the latest one. Typing "be" and then "bei" means
            // a late answer for "be" is dropped, while loading is still hidden in onFinish.
            if (TextUtils.equals(keyword, SearchPresenterImpl.this.keyword)) {
              getView().showSearchResults(keyword, response.data);
            }
          }

          @Override
          public void onFinish() {
            getView().hideLoading();
          }
        });
  }
}
