/*
 * Writes a single weather line for one CityWeather and lists which views of
 * app_widget_vertical_clock go into each id group that WidgetLayout asks for. The hour and minute
 * views are never written here; they appear only in the text and alarm groups.
 */
package dorvidor.app.pureweather.widget.clock;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.widget.provider.VerticalClockWidgetProvider;

/**
 * 时间桌面插件-竖直的窄时钟
 */
public class VerticalClockWidget extends WidgetLayout {

    /**
     * INSTANCE is created on the first getInstance call, so App.instance must be set beforehand.
     */
    private static class InstanceHolder {
        private static final VerticalClockWidget INSTANCE = new VerticalClockWidget(App.instance);
    }

    public static VerticalClockWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VerticalClockWidget(Context context) {
        super(context);
    }

    @Override
    protected Class getProviderClass() {
        return VerticalClockWidgetProvider.class;
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        // Only tv_desc is written, so weather Y and temp 20 give "Y   20°". No icon is set, and
        // the filter group below is empty.
        rv.setTextViewText(R.id.tv_desc, cityWeather.weather.realtime.weather + "   " + cityWeather.weather.realtime.temp + "°");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_vertical_clock;
    }

    @Override
    protected int[] getTextViewIds() {
        return new int[]{R.id.tc_hour, R.id.tc_minute, R.id.tv_desc};
    }

    @Override
    protected int[] getTintIds() {
        return new int[]{};
    }

    @Override
    protected int[] getFilterIds() {
        return new int[]{};
    }

    @Override
    protected int getBackgroundViewId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getAlarmClickIds() {
        return new int[]{R.id.tc_hour, R.id.tc_minute};
    }

    @Override
    protected int[] getDateClickIds() {
        return new int[]{};
    }

    @Override
    protected int[] getSwitchCityClickIds() {
        // The switch-city group is empty, so tc_hour and tc_minute in the alarm group are the only
        // click views.
        return new int[]{};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

}
