/*
 * Presenter for the home screen. On create, it loads the selected city's stored weather, pushes it
 * to the view, restarts a six-second countdown timer, and triggers a network refresh when the data
 * is older than twenty minutes. Refreshed weather is written back through the DAO in doOnNext, and
 * selection-change events re-enter the same update path. Creation also runs an optional update
 * check, a rating prompt keyed on launch count, and a one-time guide. onDestroy disposes the
 * timer.
 */
package dorvidor.app.pureweather.module;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.common.util.AppUtils;
import com.velrimex.app.core.common.utils.LogUtils;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.repository.WeatherRepository;
import dorvidor.app.pureweather.support.AppSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 Presenter
 */

public class PurePresenterImpl extends BasePresenter<PureContract.View> implements PureContract.Presenter {

    /**
     * Holds the city currently shown. It is null until the first load, and refreshWeather does
     * nothing while it stays null.
     */
    private CityWeather cityWeather;
    private WeatherRepository weatherRepository = RepositoryFactory.weatherRepository();
    private CityWeatherDao cityWeatherDao = DatabaseProvider.cityWeatherDao();
    private Disposable timerDisposable;

    private void saveWeather(BaseResponse<Weather> response) throws Exception {
        // The DAO write is subscribed with no handlers, so its result is not observed here.
        cityWeatherDao.updateWeather(cityWeather.cityId, response.data).subscribe();
    }

    private void updateCityWeather(CityWeather cw) {
        if (cw == null) {
            return;
        }
        LogUtils.debug("MAIN UPDATE !!");
        boolean changed = false;
        // For example, with the previous code "0" and a new code "0", changed stays false. A first
        // load always sets it to true.
        if (cityWeather == null || !TextUtils.equals(cityWeather.weather.realtime.weatherCode, cw.weather.realtime.weatherCode)) {
            changed = true;
        }
        cityWeather = cw;
        getView().showWeather(cityWeather.weather, changed);
        getView().showWeatherLine(AppSettings.weatherLineType().getValue() == 0);
        // The countdown is reset to 1 and a fresh interval then ticks 0, 1, 2 and so on, one value
        // every six seconds.
        getView().showCountdown(1L);
        restartTimer();
        // 1000 * 60 * 20 = 1,200,000 ms. Weather stamped 25 minutes ago therefore triggers a
        // refresh tagged "expired", while 10 minutes ago does not.
        if (new Date().getTime() - cityWeather.weather.updateTimeStamp > 1000 * 60 * 20) { // 超过 20 分钟更新天气
            refreshWeather("expired");
        }
    }

    private void onTimerTick(Long time) throws Exception {
        getView().showCountdown(time);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        getView().showLoadError();
    }

    private void startTimer() {
        // interval(6, 6) first emits after six seconds and then every six seconds, counting up
        // from 0.
        timerDisposable = Observable.interval(6, 6, TimeUnit.SECONDS)
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(this::onTimerTick);
    }

    private void cancelTimer() {
        // The null check lets cancelTimer run before any timer has ever been started, as on the
        // first update or an early destroy.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    private void restartTimer() {
        // Cancelling first keeps a single interval alive; otherwise each update would add another
        // subscription, and their counts would interleave on the view.
        cancelTimer();
        startTimer();
    }

    public void refreshWeather(String refreshEntry) {
        if (cityWeather == null) { // 切换了所有的城市
            return;
        }
        // refreshEntry is forwarded to the repository unchanged, and the response reaches storage
        // through saveWeather.
        weatherRepository.getWeather(cityWeather.cityId, refreshEntry)
                .doOnNext(this::saveWeather)
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<BaseResponse<Weather>>(this) {

                    @Override
                    public void onSuccess(BaseResponse<Weather> response) {
                        
                    }

                    @Override
                    public void onFinish() {
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // A failure to read the selected city shows the load error, and a null result is ignored
        // by updateCityWeather.
        DatabaseProvider.cityWeatherDao().getSelected()
                .compose(NetworkTransformers.ioMainSingleTransformer())
                .subscribe(this::updateCityWeather, this::onLoadError);
        // 检查有没有新版本
        if (AppSettings.isAutoCheckUpdateEnabled()) {
            RepositoryFactory.appRepository().getLatestVersion()
                    .compose(NetworkTransformers.ioMainObservableTransformer())
                    .subscribe(new BaseObserver<BaseResponse<LatestVersionInfo>>(this) {

                        @Override
                        public void onSuccess(BaseResponse<LatestVersionInfo> baseResponse) {
                            LatestVersionInfo versionInfo = baseResponse.data;
                            // 检测到有新版本
                            if (versionInfo.versionCode > AppUtils.getVersionCode(App.instance)) {
                                getView().showLatestVersion(versionInfo);
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
        }
        // 检查提醒好评
        long launchCount = AppSettings.getLaunchCount();
        // The prompt fires on the tenth launch and on every multiple of 99, so 10, 99 and 198 show
        // it while 100 does not.
        if (launchCount == 10 || launchCount % 99 == 0) {
            getView().showRatePrompt();
        }
        // 检查显示引导
        if (!AppSettings.isNotificationGuideShown()) {
            getView().showGuide();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Disposing the interval stops further countdown ticks from reaching the view after
        // destroy.
        cancelTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(final SelectedChangedEvent event) {
        // The event's city goes through the same path as the initial load, so the timer restarts
        // and the staleness check runs again.
        updateCityWeather(event.cityWeather);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(final HomeWallpaperSwitchChangedEvent event) {
        getView().refreshWallpaper();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(final WeatherLineTypeChangedEvent event) {
        getView().showWeatherLine(AppSettings.weatherLineType().getValue() == 0);
    }

    protected PurePresenterImpl() {
        super(null);
    }

}
