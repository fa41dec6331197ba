/*
 * Drives one city's page of the weather fragment. setCityWeather must be called before onCreate,
 * because onCreate renders that stored CityWeather straight into the view and starts a 6-second
 * timer whose ticks the view receives, and onDestroy disposes it. reloadWeather fetches fresh data
 * from the repository and saves it through the DAO before the observer runs, and the view's
 * refresh indicator is ended in onFinish. Event bus handlers change the forecast layout and line
 * type, and apply new or expired weather only when the event's CityWeather equals the one this
 * presenter holds.
 */
package dorvidor.app.pureweather.module.main;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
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
 * 天气 Fragment 的 Presenter
 */
public class WeatherPresenterImpl extends BasePresenter<WeatherContract.View> implements WeatherContract.Presenter {

  /**
   * Used only to write reloaded weather back under the current city's id.
   */
  private CityWeatherDao cityWeatherDao;

  private WeatherRepository weatherRepository;

  // 当前显示的 CityWeather
  private CityWeather cityWeather;

  // 每 6 秒触发一次的定时器
  private Disposable refreshTimer;

  /**
   * Both collaborators come from static providers at construction, so nothing has to be passed in
   * besides the view and lifecycle owner.
   */
  public WeatherPresenterImpl(WeatherContract.View view, LifecycleOwner lifecycleOwner) {
    super(view, lifecycleOwner);
    this.cityWeatherDao = DatabaseProvider.cityWeatherDao();
    this.weatherRepository = RepositoryFactory.weatherRepository();
  }

  @Override
  public void setCityWeather(CityWeather cityWeather) {
    this.cityWeather = cityWeather;
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
    super.onCreate(owner);
    renderWeather();
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    super.onDestroy(owner);
    stopTimer();
  }

  @Override
  public void onAlarmClick() {
    if (cityWeather == null) {
      return;
    }

    // With alarms present the click opens their details for this city; with none it falls back to
    // scrolling the page to the air-quality card.
    if (!cityWeather.weather.alarms.isEmpty()) {
      getView().showAlarmDetails(cityWeather.cityId);
    } else {
      getView().scrollToAqi();
    }
  }

  /**
   * Reloads the current city from the network; from is passed through to the repository with the
   * city id.
   */
  @Override
  public void reloadWeather(String from) {
    if (cityWeather == null) {
      return;
    }
    // saveWeather is chained before compose, so the response is written to the DAO before the
    // observer sees it.
    weatherRepository.getWeather(cityWeather.cityId, from)
        .doOnNext(this::saveWeather)
        .compose(NetworkTransformers.ioMainObservableTransformer())
        .subscribe(new BaseObserver<BaseResponse<Weather>>(this) {
          // Left empty: in this class a successful reload has no effect besides the save in
          // doOnNext.
          @Override
          public void onSuccess(BaseResponse<Weather> response) {
          }

          // onFinish runs after success as well as failure, so the refresh ends either way.
          @Override
          public void onFinish() {
            getView().finishRefresh();
          }
        });
  }

  /**
   * 保存天气信息
   *
   * @param response 接口响应
   */
  private void saveWeather(BaseResponse<Weather> response) throws Exception {
    // The update is subscribed and its result is not awaited; failures of the write are not passed
    // back to reloadWeather.
    cityWeatherDao.updateWeather(cityWeather.cityId, response.data).subscribe();
  }

  /**
   * 定时器事件
   *
   * @param tick 计数
   */
  private void onTimerTick(Long tick) throws Exception {
    // tick is the interval's counter: 0 at 6 s, 1 at 12 s, 2 at 18 s, and so on.
    getView().showWeatherOrUpdateTime(tick);
  }

  /**
   * 渲染天气
   */
  private void renderWeather() {
    getView().showWeatherData(cityWeather);
    // A stored line type of 0 selects the curve view; any other value selects the straight-line
    // view.
    boolean curve = AppSettings.weatherLineType().getValue() == 0;
    getView().showTempCurve(curve);
    // Called with 1 at once so the view has a state before the timer's first tick, which comes
    // only after 6 seconds and carries 0.
    getView().showWeatherOrUpdateTime(1L);
    // Restarting, not just starting, means a second render cannot leave an older timer running
    // beside the new one.
    restartTimer();
  }

  /**
   * 停止定时器
   */
  private void stopTimer() {
    // The guard allows calls before any timer exists, as well as repeated calls such as onDestroy
    // after a restart.
    if (refreshTimer != null && !refreshTimer.isDisposed()) {
      refreshTimer.dispose();
    }
  }

  /**
   * 启动定时器
   */
  private void startTimer() {
    // The first emission comes after the 6-second initial delay, then one every 6 seconds,
    // counting up from 0.
    refreshTimer = Observable.interval(6, 6, TimeUnit.SECONDS)
        .compose(NetworkTransformers.ioMainObservableTransformer())
        .subscribe(this::onTimerTick);
  }

  /**
   * 重新启动定时器
   */
  private void restartTimer() {
    stopTimer();
    startTimer();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onForecastWeekTypeChanged(ForecastWeekTypeChangedEvent event) {
    // A stored week type of 1 means compact; any other value shows the full forecast layout.
    boolean compact = AppSettings.forecastWeekType().getValue() == 1;
    getView().setForecastCompact(compact);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeatherChanged(FragmentWeatherChangedEvent event) {
    // 如果不是同一个 CityWeather 则忽略本次事件
    if (!cityWeather.equals(event.cityWeather)) {
      return;
    }
    // Takes the event's instance so later alarm clicks and reloads read the newer weather data.
    cityWeather = event.cityWeather;
    getView().showWeatherData(event.cityWeather);
  }

  /**
   * Sticky, so an expiry event posted before this presenter registered is still delivered when it
   * registers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onWeatherExpired(FragmentWeatherExpiredEvent event) {
    // 如果不是同一个 CityWeather 则忽略本次事件
    if (!cityWeather.equals(event.cityWeather)) {
      return;
    }
    // 20 * 60 * 1000 = 1,200,000 ms, 20 minutes. Data updated 25 minutes ago gives 1,500,000 >
    // 1,200,000 and reloads; data exactly 20 minutes old does not.
    long maxExpiredTime = 20 * 60 * 1000;
    long currentTime = new Date().getTime();
    long weatherDataTime = event.cityWeather.weather.updateTimeStamp;
    if (currentTime - weatherDataTime > maxExpiredTime) {
      // 只有当更新日期到当前间隔大于 maxExpiredTime 才会去重新加载天气
      reloadWeather("expired");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
    boolean curve = AppSettings.weatherLineType().getValue() == 0;
    getView().showTempCurve(curve);
  }
}
