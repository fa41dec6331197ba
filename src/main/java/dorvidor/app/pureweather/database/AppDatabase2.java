package dorvidor.app.pureweather.database;

import com.velrimex.app.core.common.utils.LogUtils;

import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选中城市的分发中心：监听数据库，选中的城市或它的天气变化时发出 SelectedChangedEvent。
 */
public class AppDatabase2 {

    private static final AppDatabase2 INSTANCE = new AppDatabase2();

    private CityWeather selected;

    public static AppDatabase2 getInstance() {
        return INSTANCE;
    }

    /**
     * 最近一次看到的选中城市，还没有时为 null
     */
    public CityWeather getSelectedCityWeather() {
        return selected;
    }

    public void init() {
        DatabaseProvider.cityWeatherDao().observeAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatch, e -> LogUtils.log("observeAll: " + e));
    }

    private void dispatch(List<CityWeather> cityWeathers) {
        CityWeather current = null;
        for (CityWeather cityWeather : cityWeathers) {
            if (cityWeather.selected) {
                current = cityWeather;
                break;
            }
        }
        boolean changed = current == null ? selected != null
                : !current.equals(selected) || !current.weather.equals(selected.weather);
        selected = current;
        if (changed) {
            EventBus.getDefault().post(new SelectedChangedEvent(current));
        }
    }
}
