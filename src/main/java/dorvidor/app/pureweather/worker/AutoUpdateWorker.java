/*
 * Refreshes the selected city's weather in the background on a recurring schedule.
 * schedulePeriodicUpdate registers a periodic job that needs a network connection; cancelUpdates
 * removes it by the same unique name. Each run loads the selected city, waits five seconds, and
 * fetches new weather only if the stored data is older than twenty minutes. It then writes the
 * result back to the city table. An AtomicReference carries the fetched city id from the fetch
 * step to the save step.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.repository.WeatherRepository;

import io.reactivex.ObservableSource;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 天气自动更新 Worker
 */
public class AutoUpdateWorker extends Worker {

    /**
     * Both dependencies are set up per worker instance, when WorkManager constructs the worker.
     */
    private WeatherRepository weatherRepository = RepositoryFactory.weatherRepository();
    private CityWeatherDao cityDao = DatabaseProvider.cityWeatherDao();

    public AutoUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void schedulePeriodicUpdate(Context context, int minutes) {
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // WorkManager raises intervals below its 15-minute minimum to that minimum, so small
        // minute values do not shorten the period.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoUpdateWorker.class, minutes, TimeUnit.MINUTES)
                .setConstraints(networkConstraint)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("work_auto_update", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /**
     * Uses the same unique name as schedulePeriodicUpdate, so it stops the job that method
     * enqueued.
     */
    public static void cancelUpdates(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("work_auto_update");
    }

    @Override
    public Result doWork() {
        // The map step loses the city, so the id is stashed here by fetchIfStale and read back by
        // saveWeather.
        AtomicReference<String> cityIdFetched = new AtomicReference<>();
        // The chain is awaited, so doWork returns only after the fetch and save have finished.
        cityDao.getSelected()
                .delay(5, TimeUnit.SECONDS)
                .flatMapObservable(city -> fetchIfStale(cityIdFetched, city))
                .map(AutoUpdateWorker::extractWeather)
                .doOnNext(weather -> saveWeather(cityIdFetched, weather))
                .blockingSubscribe(AutoUpdateWorker::onWeatherUpdated, AutoUpdateWorker::onUpdateError);
        // Reports success in every case, including when the chain ended in onUpdateError because
        // the data was fresh or the fetch failed.
        return Result.success();
    }

    private ObservableSource<BaseResponse<Weather>> fetchIfStale(AtomicReference<String> cityIdFetched, CityWeather cityWeather) throws Exception {
        Date now = new Date();
        // Age of the stored weather in milliseconds, measured from its updateTimeStamp to the
        // current time.
        long duration = now.getTime() - cityWeather.weather.updateTimeStamp;
        // 20 分钟内不重复调用接口
        if (duration > 1200000L) {
            cityIdFetched.set(cityWeather.cityId);
            return weatherRepository.getWeather(cityWeather.cityId, "worker");
        }
        // Throwing turns the fresh case into an error signal, which ends the chain in
        // onUpdateError without a save.
        throw new RuntimeException("No need update");
    }

    private static Weather extractWeather(BaseResponse<Weather> weatherResponse) throws Exception {
        return weatherResponse.data;
    }

    private void saveWeather(AtomicReference<String> cityIdFetched, Weather weather) throws Exception {
        // The update is subscribed here without waiting for it, keyed by the id recorded before
        // the fetch.
        cityDao.updateWeather(cityIdFetched.get(), weather).subscribe();
    }

    private static void onWeatherUpdated(Weather weather) throws Exception {
    }

    private static void onUpdateError(Throwable e) throws Exception {
    }

}
