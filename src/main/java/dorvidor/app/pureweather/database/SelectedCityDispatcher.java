/*
 * Keeps the selected city in one process-wide instance. After init subscribes to every CityWeather
 * row, dispatch picks the selected row from each emitted list and stores it. When the row or its
 * weather differs from the last one seen, dispatch posts a SelectedChangedEvent and updates the
 * home-screen widgets. refreshWidgets reuses that stored city, or reads it once from the database
 * before the first emission. All callbacks are observed on the main thread, which is where
 * selected is written.
 */
package dorvidor.app.pureweather.database;

import com.velrimex.app.core.common.utils.LogUtils;

import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.widget.clock.AqiWidget;
import dorvidor.app.pureweather.widget.clock.ClockKyWidgetUpdater;
import dorvidor.app.pureweather.widget.clock.ClockMoreWidgetUpdater;
import dorvidor.app.pureweather.widget.clock.ClockSimpleWidgetUpdater;
import dorvidor.app.pureweather.widget.clock.ClockWeekWidget;
import dorvidor.app.pureweather.widget.clock.CmStyleWidget;
import dorvidor.app.pureweather.widget.clock.ForecastWidget;
import dorvidor.app.pureweather.widget.clock.NoClickSimpleWidget;
import dorvidor.app.pureweather.widget.clock.NoClickTinyWidget;
import dorvidor.app.pureweather.widget.clock.VerticalClockWidget;
import dorvidor.app.pureweather.widget.clock.WidgetLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选中城市的分发中心：监听数据库，选中的城市或它的天气变化时发出 SelectedChangedEvent 并刷新桌面小部件。
 */
public class SelectedCityDispatcher {

    private static final SelectedCityDispatcher INSTANCE = new SelectedCityDispatcher();

    private CityWeather selected;

    public static SelectedCityDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 最近一次看到的选中城市，还没有时为 null
     */
    public CityWeather getSelectedCityWeather() {
        return selected;
    }

    /**
     * Call once at startup: every call opens another subscription that feeds dispatch.
     */
    public void init() {
        DatabaseProvider.cityWeatherDao().observeAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatch, e -> LogUtils.log("observeAll: " + e));
    }

    private void dispatch(List<CityWeather> cityWeathers) {
        CityWeather current = null;
        // The first row flagged as selected wins; if no row is flagged, current stays null.
        for (CityWeather cityWeather : cityWeathers) {
            if (cityWeather.selected) {
                current = cityWeather;
                break;
            }
        }
        // Order matters: when selected is null, equals(null) returns false, so the expression
        // stops before reading selected.weather. Example: a row equal to the stored one but with
        // different weather still counts as changed.
        boolean changed = current == null ? selected != null
                : !current.equals(selected) || !current.weather.equals(selected.weather);
        // Stored even when nothing changed, so the next comparison uses the latest row.
        selected = current;
        // Losing the selection only clears the stored city; no event is posted, and the widgets
        // keep their last content.
        if (changed && current != null) {
            EventBus.getDefault().post(new SelectedChangedEvent(current));
            updateWidgets(current);
        }
    }

    /**
     * 用选中城市刷新全部桌面小部件（系统更新小部件、每日零点刷新农历、修改点击设置时调用），
     * 还没有看到选中城市时从数据库读取
     */
    public void refreshWidgets() {
        if (selected != null) {
            updateWidgets(selected);
            return;
        }
        // This path only updates the widgets and leaves selected unchanged; the stored city is set
        // only by dispatch.
        DatabaseProvider.cityWeatherDao().getSelected()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateWidgets, e -> LogUtils.log("getSelected: " + e));
    }

    private void updateWidgets(CityWeather cityWeather) {
        WidgetLayout[] widgets = {
                ForecastWidget.getInstance(), AqiWidget.getInstance(),
                ClockKyWidgetUpdater.getInstance(), ClockMoreWidgetUpdater.getInstance(),
                ClockSimpleWidgetUpdater.getInstance(), ClockWeekWidget.getInstance(),
                CmStyleWidget.getInstance(), NoClickSimpleWidget.getInstance(),
                NoClickTinyWidget.getInstance(), VerticalClockWidget.getInstance()};
        // A widget type that is not in this array is never refreshed from here.
        for (WidgetLayout widget : widgets) {
            // 只刷新已经添加到桌面的小部件
            if (widget.isWidgetAdded()) {
                widget.updateWidget(cityWeather);
            }
        }
    }
}
