/*
 * Keeps the in-memory city list in line with the CityWeather table and tells the view what to
 * redraw. Reads and writes go through the DAO as Rx streams, run on a background thread and
 * observed on the main thread, and each one ends in a view callback. Selection is stored by
 * clearing the selected flag on all rows and then saving the chosen city. Adding a located city
 * resolves the location into a city, fetches its weather, saves it, and posts CityAddedEvent,
 * which reloads the list when it is delivered here.
 */
package dorvidor.app.pureweather.module;

import com.velrimex.app.core.common.utils.LogUtils;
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
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.worker.WeatherAlarmScheduler;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityListPresenterImpl extends BasePresenter<CityListContract.View> implements CityListContract.Presenter {

    /**
     * Returned as-is by getCities; onCitiesLoaded clears and refills this same list object instead
     * of replacing it.
     */
    private List<CityWeather> cities = new ArrayList<>();

    private boolean needsReload = true;
    /**
     * Read by the activity in every row bind; toggleEditMode and exitEditMode are the only places
     * that change it.
     */
    private boolean editing;
    private CityWeatherDao cityDao = DatabaseProvider.cityWeatherDao();
    private WeatherRepository weatherRepository;

    public CityListPresenterImpl(CityListContract.View view) {
        super(view);

        weatherRepository = RepositoryFactory.weatherRepository();
    }

    @Override
    public List<CityWeather> getCities() {
        return cities;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void loadCities(boolean plusAnim, boolean fromOnCreate) {
        if (!fromOnCreate) {
            WeatherAlarmScheduler.uploadPushConfig(this, null);
        }
        // The query runs on the I/O thread and the result is handled on the main thread; no error
        // consumer is given.
        cityDao.getAll()
            .compose(NetworkTransformers.ioMainSingleTransformer())
            .subscribe(cityWeathers -> onCitiesLoaded(plusAnim, cityWeathers));
    }

    @Override
    public void selectCity(int index) {
        markSelected(index, true);
    }

    /**
     * 将指定城市设为选中，并视需要关闭页面
     */
    private void markSelected(int index, boolean finishAfter) {
        // Index must be within cities. If the city is already selected, nothing is written and the
        // screen closes only when finishAfter is true.
        CityWeather cityWeather = cities.get(index);
        if (cityWeather.selected) {
            if (finishAfter) {
                getView().finish();
            }
        } else {
            cityWeather.selected = true;
            // andThen makes the save wait for clearSelected, so the stored table ends with only
            // this city selected.
            cityDao.clearSelected()
                .andThen(cityDao.save(cityWeather))
                .compose(NetworkTransformers.ioMainCompletableTransformer())
                .subscribe(() -> finishIfNeeded(finishAfter));
        }
    }

    private void finishIfNeeded(boolean finish) throws Exception {
        if (finish) {
            getView().finish();
        }
    }

    @Override
    public void setAlias(CityWeather cityWeather, String alias) {
        // The database write is fire-and-forget. The in-memory alias and the list are updated
        // right away without waiting for it, and an empty alias is stored the same way as any
        // other value.
        cityDao.updateAlias(cityWeather.cityId, alias)
            .compose(NetworkTransformers.ioMainCompletableTransformer())
            .subscribe();
        cityWeather.alias = alias;
        getView().refreshList(false);
    }

    @Override
    public void removeCity(int position) {
        // At least one city must remain; with exactly one, removal is refused and only a toast is
        // shown.
        if (cities.size() == 1) {
            getView().showMinCityToast();
            return;
        }
        CityWeather removedCity = cities.remove(position);
        // Read before the delete, because afterCityRemoved needs to know whether the selection has
        // to move.
        boolean wasSelected = removedCity.selected;
        cityDao.delete(removedCity)
            .compose(NetworkTransformers.ioMainCompletableTransformer())
            .subscribe(() -> afterCityRemoved(position, wasSelected));
    }

    @Override
    public void addLocatedCity(Location location) {
        // Location, then city, then the city zipped with its weather, then a CityWeather that is
        // saved in doOnNext before results switch to the main thread. BaseObserver gets the
        // presenter and the view, and only the success path is overridden here.
        weatherRepository.locateCity(location)
            .flatMap(this::createLocatedCityObservable)
            .doOnNext(this::saveCityWeather)
            .compose(NetworkTransformers.ioMainObservableTransformer())
            .subscribe(new BaseObserver<CityWeather>(this, getView()) {
                @Override
                public void onSuccess(CityWeather cityWeather) {
                    EventBus.getDefault().post(new CityAddedEvent());
                    getView().finishDelayed(350);
                }
            });
    }

    @Override
    public void toggleEditMode() {
        // Rows are rebound to show or hide the delete controls. The right button is hidden on both
        // toggles and comes back only through exitEditMode or a reload.
        editing = !editing;
        getView().notifyCitiesChanged();
        getView().hideRightButton();
    }

    @Override
    public void handleBack() {
        // With no cities, back does nothing, so the user has to add one through the auto-locate
        // dialog first.
        if (cities.isEmpty()) return;
        if (editing) {
            exitEditMode();
        } else {
            getView().exitActivity();
        }
    }

    /**
     * The area id, names and province come from city, and the coordinates from rootCity.position.
     * The new entry is marked selected, and insertCity clears the selected flag on the others.
     */
    private static CityWeather buildCityWeather(City rootCity, City city, BaseResponse<Weather> weatherResponse) throws Exception {
        CityWeather cityWeather = CityWeather.newInstance(city.areaId, AppSettings.getNewCityOption());
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.name = city.name;
        cityWeather.pinyin = city.pinyin;
        cityWeather.city = city.city;
        cityWeather.province = city.province;
        cityWeather.lat = rootCity.position.lat;
        cityWeather.lng = rootCity.position.lng;
        cityWeather.selected = true;
        cityWeather.weather = weatherResponse.data;
        return cityWeather;
    }

    private ObservableSource<CityWeather> createLocatedCityObservable(BaseResponse<City> cityResponse) throws Exception {
        City rootCity = cityResponse.data;
        // zip pairs the single just(rootCity) item with the weather response, so city and rootCity
        // are the same object and at most one CityWeather is emitted.
        return Observable.zip(
            Observable.just(rootCity),
            weatherRepository.getWeather(rootCity.areaId, "firstLocate"),
            (city, weatherResponse) -> buildCityWeather(rootCity, city, weatherResponse)
        );
    }

    private void saveCityWeather(CityWeather cityWeather) throws Exception {
        // fromRunnable with a plain subscribe() runs the transaction on the thread that delivers
        // the item, before the results move to the main thread.
        Completable.fromRunnable(() -> {
            saveCityInTransaction(cityWeather);
        }).subscribe();
    }

    private void onCitiesLoaded(boolean plusAnim, List<CityWeather> cityWeatherList) throws Exception {
        cities.clear();
        cities.addAll(cityWeatherList);
        for (CityWeather cityWeather : cityWeatherList) {
            if (cityWeather.selected) {
                LogUtils.log("选中的是: " + cityWeather.getShowName(false));
            }
        }
        // An empty table starts the auto-locate dialog and hides the edit button, since there is
        // nothing to edit.
        if (cities.isEmpty()) {
            getView().hideRightButton();
            getView().showAutoLocateDialog();
        } else {
            getView().showRightButton();
        }

        getView().refreshList(plusAnim);
    }

    private void exitEditMode() {
        editing = false;
        getView().notifyCitiesChanged();
        if (cities.isEmpty()) {
            getView().hideRightButton();
        } else {
            getView().showRightButton();
        }
    }

    private void afterCityRemoved(int position, boolean wasSelected) throws Exception {
        WeatherAlarmScheduler.uploadPushConfig(this, null);
        getView().onCityRemoved(position);
        if (cities.isEmpty()) {
            exitEditMode();
        }
        if (wasSelected) {
            // The last remaining city becomes the new selection, and the screen stays open. For
            // example, removing a selected city from 3 leaves 2, so index 1 is selected.
            markSelected(cities.size() - 1, false);
        }
    }

    private void saveCityInTransaction(CityWeather cityWeather) {
        // Clearing the selection and inserting run inside one Room transaction, so the table does
        // not keep the old selection without the new city.
        AppDatabase.getInstance(App.instance).runInTransaction(() -> insertCity(cityWeather));
    }

    private void insertCity(CityWeather cityWeather) {
        cityDao.clearSelected()
            .andThen(cityDao.save(cityWeather))
            .subscribe();
    }

    /**
     * Runs on the main thread and reloads with animation. Passing fromOnCreate false also uploads
     * the push configuration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityAddedEvent cityAddedEvent) {
        loadCities(true, false);
    }

}
