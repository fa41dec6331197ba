/*
 * Drives the main screen by watching the stored city weathers, keeping the last non-empty list as
 * a snapshot, and telling the view how many pages to show, which page to select and which
 * background to paint. Selecting a page, or getting a location fix, writes the selected or located
 * row back through the DAO. Per-page refreshes go out as EventBus events: changed weather as a
 * plain post and expiry as a sticky post. On create, the presenter checks for an app update and
 * for launch prompts. Its EventBus handlers react to the auto-locate and wallpaper switches.
 */
package dorvidor.app.pureweather.module.main;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.common.util.AppUtils;
import com.velrimex.app.core.common.utils.LogUtils;
import com.velrimex.app.core.common.utils.PreferencesUtils;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.schedule.NetworkTransformers;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.LatestLocation;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.repository.AppRepository;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.repository.WeatherRepository;
import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.worker.WeatherAlarmScheduler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenterImpl extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    private WeatherRepository weatherRepository;
    private CityWeatherDao cityWeatherDao;
    private AppRepository appConfigRepository;

    /**
     * Code of the background the view reports as shown, set only through setCurrentWeatherCode.
     * Page codes are compared with it so that updateBackground runs only on a change. It is null
     * until set, and applyCurrentWeatherCode then does nothing.
     */
    private String currentWeatherCode;

    /**
     * Snapshot of the last non-empty list from the DAO, in page order; page indexes from the view
     * index into it. It is refilled in place with clear and addAll, so the list returned by
     * getCityWeathers stays the same object.
     */
    private final List<CityWeather> cityWeathers = new ArrayList<>();

    public MainPresenterImpl(MainContract.View view) {
        super(view);
        this.cityWeatherDao = DatabaseProvider.cityWeatherDao();
        this.weatherRepository = RepositoryFactory.weatherRepository();
        this.appConfigRepository = RepositoryFactory.appRepository();
    }

    @Override
    public void loadCityWeathers() {
        // Each list the DAO emits arrives on the main thread through the transformer. It is diffed
        // against the snapshot before it replaces it, so that pager work is done only when needed.
        cityWeatherDao.observeAll()
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<List<CityWeather>>(this) {
                    @Override
                    public void onSuccess(List<CityWeather> cityWeathers) {
                        // An empty emission returns before the snapshot is touched. The old
                        // cityWeathers therefore stay in place, and shareCurrentWeather can still
                        // index into them.
                        if (cityWeathers.isEmpty()) {
                            // 空状态
                            getView().showEmptyState();
                            return;
                        }
                        LogUtils.debug("------------ START ------------");
                        for (CityWeather cw : cityWeathers) {
                            LogUtils.debug("cw: " + cw.getShowName(false));
                        }
                        // 判断是否需要重新分配数据
                        boolean needRefresh = MainPresenterImpl.this.cityWeathers.size() != cityWeathers.size();
                        // 检测某个城市天气是否有变动
                        for (int i = 0; i < cityWeathers.size(); i ++) {
                            CityWeather cityWeather = cityWeathers.get(i);
                            int index = MainPresenterImpl.this.cityWeathers.indexOf(cityWeather);
                            if (index == -1) {
                                needRefresh = true;
                                continue;
                            }
                            // When the weather changes, that page is told through an event; its
                            // position is still checked below.
                            if (!cityWeather.weather.equals(MainPresenterImpl.this.cityWeathers.get(index).weather)) {
                                // 某个城市天气有变动了
                                EventBus.getDefault().post(new FragmentWeatherChangedEvent(cityWeather));
                            }
                            // 判断是否同位置同一个城市
                            if (index != i) {
                                // 存在和新数据集中城市相同，但是不同位置的情况，需要刷新
                                needRefresh = true;
                            }
                        }
                        // Read before the snapshot is replaced. It becomes smoothScroll, so the
                        // first load jumps to the selected page without animation and later loads
                        // animate.
                        boolean hadData = !MainPresenterImpl.this.cityWeathers.isEmpty();
                        MainPresenterImpl.this.cityWeathers.clear();
                        MainPresenterImpl.this.cityWeathers.addAll(cityWeathers);
                        // setPageCount runs only when the size, membership or order changed. An
                        // emission that only updates weather keeps the pages and relies on the
                        // FragmentWeatherChangedEvent posted above.
                        if (needRefresh) {
                            LogUtils.debug("needRefreshViewPager()");
                            getView().setPageCount(MainPresenterImpl.this.cityWeathers.size());
                        }
                        // Only the first row with selected set is used. If no row is selected, no
                        // page is chosen and the background is left as it was.
                        for (int i = 0; i < MainPresenterImpl.this.cityWeathers.size(); i++) {
                            CityWeather cityWeather = MainPresenterImpl.this.cityWeathers.get(i);
                            if (!cityWeather.selected) {
                                continue;
                            }
                            LogUtils.debug("选中: " + cityWeather.getShowName(false));
                            // 选择选中城市的页面
                            getView().selectPage(i, hadData, false);
                            // 选中城市变化通知
                            getView().onWeatherSelected(cityWeather);
                            // This compares with currentWeatherCode but does not update it; the
                            // view must report the new code through setCurrentWeatherCode.
                            String weatherCode = cityWeather.weather.realtime.weatherCode;
                            if (!TextUtils.equals(currentWeatherCode, weatherCode)) {
                                getView().updateBackground(weatherCode);
                            }
                            break;
                        }
                        LogUtils.debug("------------ END ------------");
                    }
                });
    }

    @Override
    public void selectWeather(int position) {
        // position comes from the view's pager and must be a valid index into the snapshot, or get
        // throws IndexOutOfBoundsException.
        final CityWeather cityWeather = cityWeathers.get(position);
        final String weatherCode = cityWeather.weather.realtime.weatherCode;
        if (!TextUtils.equals(currentWeatherCode, weatherCode)) {
            getView().updateBackground(weatherCode);
        }
        getView().onWeatherSelected(cityWeather);
        // Picking the city that is already selected skips the database write and only posts the
        // sticky expiry event for it.
        if (cityWeather.selected) {
            // 选中的是当前已经选中的城市
            postWeatherExpired(cityWeather);
            return;
        }
        // 更新为选中状态
        cityWeather.selected = true; // 直接设置
        cityWeatherDao.clearSelected()
                .andThen(cityWeatherDao.save(cityWeather))
                .compose(NetworkTransformers.ioMainCompletableTransformer())
                .subscribe(() -> showSelectedWeather(cityWeather));
    }

    /**
     * Runs only after the clear-and-save completes, so the expiry event follows the stored
     * selection.
     */
    private void showSelectedWeather(CityWeather cityWeather) throws Exception {
        postWeatherExpired(cityWeather);
    }

    /**
     * Sticky post, so a page that subscribes after this call still receives the latest expiry
     * event.
     */
    public void postWeatherExpired(CityWeather cityWeather) {
        EventBus.getDefault().postSticky(new FragmentWeatherExpiredEvent(cityWeather));
    }

    @Override
    public void locate(Location location) {
        // The fix is reduced to district, city and province. Comparing that with the saved
        // LatestLocation decides between asking the server to locate the city again and reusing
        // the saved city id.
        final LatestLocation latestLocation = new LatestLocation(location.getDistrict(), location.getCity(), location.getProvince());
        final LatestLocation oldLatestLocation = AppSettings.getLatestLocation();
        // Example: the same district, city and province as last time takes the else branch and
        // looks up the stored city by id; any difference, as judged by LatestLocation.equals, runs
        // a fresh server lookup.
        if (!latestLocation.equals(oldLatestLocation)) { // 定位位置变化
            LogUtils.debug("不一致");
            fetchLocatedCity(location)
                    .compose(NetworkTransformers.ioMainObservableTransformer())
                    .subscribe(new Observer<CityWeather>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.debug("开始处理 1");
                        }

                        @Override
                        public void onNext(CityWeather cityWeather) {
                            LogUtils.debug("处理完成 1");
                            // The resolved city id is saved with the new location, so a later fix
                            // at the same place can take the else branch and reuse it.
                            latestLocation.setCityId(cityWeather.cityId);
                            AppSettings.saveLatestLocation(latestLocation);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.debug("处理失败 1: " + e);
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.debug("处理onComplete 1");
                        }
                    });
        } else { // 位置没变化
            LogUtils.debug("一致");
            // Wrapping the saved id defers locateWeather, with its synchronous findByIdSync read,
            // into the chain that the transformer schedules. The read therefore does not run at
            // the call site.
            Observable.just(oldLatestLocation.getCityId())
                    .flatMap(cityId -> locateWeather(location, cityId))
                    .compose(NetworkTransformers.ioMainObservableTransformer())
                    .subscribe(new Observer<CityWeather>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.debug("开始处理 2");
                        }

                        @Override
                        public void onNext(CityWeather cityWeather) {
                            LogUtils.debug("处理完成 2");
                            latestLocation.setCityId(cityWeather.cityId);
                            AppSettings.saveLatestLocation(latestLocation);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.debug("处理失败 2: " + e);
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.debug("处理onComplete 2");
                        }
                    });
        }
    }

    /**
     * Resolves the fix to a City through the repository and fetches that city's weather by area
     * id. It builds a located, selected CityWeather and saves it as a side effect before the
     * subscriber receives it.
     */
    private Observable<CityWeather> fetchLocatedCity(Location location) {
        return weatherRepository.locateCity(location)
                .map(MainPresenterImpl::extractCity)
                .flatMap(this::fetchWeatherForCity)
                .doOnNext(this::saveLocatedWeather);
    }

    private void saveLocatedWeather(CityWeather cityWeather) throws Exception {
        // Subscribed without a scheduler, Completable.fromRunnable runs the transaction on the
        // thread that emits into doOnNext, so the save finishes before onNext reaches the
        // subscriber.
        Completable.fromRunnable(() -> saveWeatherInTransaction(cityWeather)).subscribe();
    }

    private ObservableSource<CityWeather> locateWeather(Location location, String latestCityId) throws Exception {
        // A null result means the previously located city is no longer stored, so the full server
        // lookup runs again.
        CityWeather locatedWeather = cityWeatherDao.findByIdSync(latestCityId);
        if (locatedWeather == null) { // 之前定位的城市已经不在库中了
            LogUtils.debug("不在库中 -> 请求");
            return fetchLocatedCity(location);
        }
        // A city that is stored but was never flagged as located is flagged and saved, instead of
        // a second copy being fetched.
        if (!locatedWeather.locate) { // 不是定位的城市
            LogUtils.debug("在库中 -> mark as locate");
            locatedWeather.locate = true;
            return Observable.just(locatedWeather)
                    .doOnNext(this::saveLocatedAsync);
        }
        LogUtils.debug("在库中 -> already locate");
        return Observable.just(locatedWeather);
    }

    private void saveLocatedAsync(CityWeather cityWeather) throws Exception {
        Completable.fromRunnable(() -> replaceLocatedInTransaction(cityWeather)).subscribe();
    }

    private void replaceLocatedInTransaction(CityWeather cityWeather) {
        // The clear of the located flags and the save of this row are both issued inside a single
        // runInTransaction call.
        AppDatabase.getInstance(App.instance).runInTransaction(() -> replaceLocatedWeather(cityWeather));
    }

    private void replaceLocatedWeather(CityWeather cityWeather) {
        cityWeatherDao.clearLocate().andThen(cityWeatherDao.save(cityWeather)).subscribe();
    }

    /**
     * Keeps the City in scope so that the fetched weather can be combined with its name, region
     * and coordinates.
     */
    private ObservableSource<CityWeather> fetchWeatherForCity(City city) throws Exception {
        return Observable.just(city)
                .map(MainPresenterImpl::getAreaId)
                .flatMap(this::fetchWeatherById)
                .map(weather -> createCityWeather(city, weather));
    }

    private static City extractCity(BaseResponse<City> response) throws Exception {
        return response.data;
    }

    private static String getAreaId(City city) throws Exception {
        return city.areaId;
    }

    private static CityWeather createCityWeather(City city, Weather weather) throws Exception {
        // Passes the area id and true to newInstance. The fields below copy the city's name,
        // pinyin, region and position, and selected is set so the row becomes the shown page.
        final CityWeather cityWeather = CityWeather.newInstance(city.areaId, true);
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.name = city.name;
        cityWeather.pinyin = city.pinyin;
        cityWeather.city = city.city; // 比如：北京市
        cityWeather.province = city.province; // 比如：北京
        cityWeather.lat = city.position.lat;
        cityWeather.lng = city.position.lng;
        cityWeather.selected = true;
        cityWeather.weather = weather;
        return cityWeather;
    }

    private ObservableSource<Weather> fetchWeatherById(String cityId) throws Exception {
        return weatherRepository.getWeather(cityId, "locate").map(MainPresenterImpl::extractWeather);
    }

    private static Weather extractWeather(BaseResponse<Weather> response) throws Exception {
        return response.data;
    }

    private void saveWeatherInTransaction(CityWeather cityWeather) {
        AppDatabase.getInstance(App.instance).runInTransaction(() -> persistSelection(cityWeather));
    }

    /**
     * Runs inside the transaction opened by saveWeatherInTransaction. It clears the selected
     * flags, deletes the rows DAO marks as located, and then saves the new city, so a fresh fix
     * replaces the old located row instead of adding another.
     */
    private void persistSelection(CityWeather cityWeather) {
        cityWeatherDao.clearSelected()
                .andThen(cityWeatherDao.deleteLocated())
                .andThen(cityWeatherDao.save(cityWeather))
                .subscribe();
    }

    @Override
    public void saveLatestWeatherCode(String weatherCode) {
        // Written to the "app_config" preferences under the same key that getLatestWeatherCode
        // reads.
        PreferencesUtils.with(App.instance, "app_config").putString("key_latest_weather_code", weatherCode);
    }

    @Override
    public void shareCurrentWeather() {
        // This guard protects the index below. With data present, the view's current page index is
        // used as is.
        if (cityWeathers.isEmpty()) {
            return;
        }
        // 拿到当前ViewPager选中的位置，获取到该处天气刷新
        getView().shareWeather(cityWeathers.get(getView().getCurrentPageIndex()));
    }

    @Override
    public void setCurrentWeatherCode(String currentWeatherCode) {
        this.currentWeatherCode = currentWeatherCode;
    }

    @Override
    public List<CityWeather> getCityWeathers() {
        return cityWeathers;
    }

    @Override
    public String getLatestWeatherCode() {
        // Returns "d01" when no code has been saved yet.
        return PreferencesUtils.with(App.instance, "app_config").getString("key_latest_weather_code", "d01");
    }

    @Override
    public void markGuideShown() {
        AppSettings.setNotificationGuideShown(true);
    }

    @Override
    public void applyCurrentWeatherCode() {
        // Stays null until the view reports a code; until then nothing is applied.
        if (currentWeatherCode != null) {
            getView().updateBackground(currentWeatherCode);
        }
    }

    @Override
    public boolean isFirstRun() {
        return AppSettings.isFirstRun();
    }

    @Override
    public void loadAppConfig() {
        appConfigRepository.getAppConfig()
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<BaseResponse<AppConfig>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AppConfig> response) {
                        LogUtils.debug(response.data.toString());
                        // Copies the five ad settings from the config into AccessPrefs. onFailure
                        // writes nothing, so the values stored earlier remain.
                        AccessPrefs.setAdStatus(response.data.getAdStatus());
                        AccessPrefs.setAdSplash(response.data.getAdSplash());
                        AccessPrefs.setAdFeed1(response.data.getAdFeed1());
                        AccessPrefs.setAdFeed2(response.data.getAdFeed2());
                        AccessPrefs.setAdCp(response.data.getAdCp());
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    public void registerPush() {
        // The register id arrives later through the callback. A null platform means nothing is
        // uploaded, and upload failures are ignored.
        MixPushClient.getInstance().getRegisterId(App.instance, new GetRegisterIdCallback() {
            @Override
            public void callback(MixPushPlatform registerPlatform) {
                if (registerPlatform != null) {
                    LogUtils.debug(registerPlatform.toString());
                    // 上传注册信息
                    RepositoryFactory.appRepository().registerPush(registerPlatform.getRegId(), registerPlatform.getPlatformName())
                            .compose(NetworkTransformers.ioMainObservableTransformer())
                            .subscribe(new BaseObserver<BaseResponse<Object>>(MainPresenterImpl.this) {
                                @Override
                                public void onSuccess(BaseResponse<Object> response) {
                                    LogUtils.debug("推送信息上传成功");
                                }

                                @Override
                                public void onFailure(String message) {

                                }
                            });

                }
            }
        });
        // 注册天气定时提醒
        WeatherAlarmScheduler.uploadPushConfig(this, null);
    }

    // ---- Event -------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLocateSwitchChanged(AutoLocateSwitchChangedEvent event) {
        // Runs on the main thread. Turning the switch off removes the located city from the stored
        // list, or completes without a write if there is none.
        if (event.enable) { // 可定位
            // Enabling auto-locate calls locateOnFirstRun with false.
            getView().locateOnFirstRun(false);
        } else { // 禁止定位
            // getAll supplies the current list, and removeLocatedCity turns it into the delete and
            // save to run.
            cityWeatherDao.getAll()
                    .flatMapCompletable(cityWeatherList -> removeLocatedCity(cityWeatherList))
                    .compose(NetworkTransformers.ioMainCompletableTransformer())
                    .subscribe();
        }
    }

    /**
     * Takes the first row with locate set. If that row is the only one, it is just deleted.
     * Otherwise the last other row is marked selected and saved after the delete. Example: [A, L,
     * B] deletes L and selects B; [A, B, L] finds L last, so B at size - 2 is selected.
     */
    private CompletableSource removeLocatedCity(List<CityWeather> cityWeatherList) throws Exception {
        CityWeather locateCity = null;
        for (CityWeather cityWeather : cityWeatherList) {
            if (cityWeather.locate) {
                locateCity = cityWeather;
                break;
            }
        }
        if (locateCity == null) {
            return Completable.complete();
        }
        if (cityWeatherList.size() == 1) {
            return cityWeatherDao.delete(locateCity);
        }
        // 选中最后一项（定位城市除外）
        CityWeather lastCityWeather = cityWeatherList.get(cityWeatherList.size() - 1);
        // Comparing references works here because locateCity was taken from this same list.
        if (lastCityWeather == locateCity) {
            lastCityWeather = cityWeatherList.get(cityWeatherList.size() - 2);
        }
        lastCityWeather.selected = true;
        return cityWeatherDao.delete(locateCity).andThen(cityWeatherDao.save(lastCityWeather));
    }

    // ---- Lifecycle ---------------------------------------------------------------------------

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // The update check finishes asynchronously, so its dialog can appear after the launch
        // prompts, which are shown synchronously.
        checkAppUpdate();
        checkLaunchPrompts();
    }

    private void checkAppUpdate() {
        if (AppSettings.isAutoCheckUpdateEnabled()) {
            RepositoryFactory.appRepository().getLatestVersion()
                    .compose(NetworkTransformers.ioMainObservableTransformer())
                    .subscribe(new BaseObserver<BaseResponse<LatestVersionInfo>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<LatestVersionInfo> response) {
                            LatestVersionInfo latestVersionInfo = response.data;
                            if (latestVersionInfo == null) {
                                return;
                            }
                            int localVersionCode = AppUtils.getVersionCode(App.instance);
                            // Only a strictly higher server version code opens the dialog. An
                            // equal or lower code, or a response without data, returns silently.
                            if (latestVersionInfo.versionCode <= localVersionCode) {
                                return;
                            }
                            getView().showUpdateDialog(latestVersionInfo);
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
        }
    }

    private void checkLaunchPrompts() {
        long launchCount = AppSettings.getLaunchCount();
        // Example: launch 8 and every multiple of 30 (30, 60, 90) qualify, while 9 or 31 do not.
        // Even then, the dialog is skipped once ads are removed.
        if (launchCount == 8 || launchCount % 30 == 0) {
            // 广告弹窗提醒
            if (!AccessPrefs.isAdRemoved()) {
                getView().showAdDialog();
            }
        }
        // 通知提醒
        if (!AppSettings.isNotificationGuideShown()) {
            getView().showNotificationGuide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        // Only the view redraws; this presenter's state does not change.
        getView().refreshWallpaper();
    }

}
