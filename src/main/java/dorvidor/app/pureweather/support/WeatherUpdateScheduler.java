/*
 * Starts both background schedules in one call: a periodic weather check with an interval argument
 * of 30 and the next widget lunar-date refresh.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import dorvidor.app.pureweather.worker.AppWidgetLunarUpdateWorker;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

/**
 * 安排后台定时任务：每 30 分钟检查一次选中城市的天气是否需要更新，每天零点刷新小部件上的农历。
 */
public class WeatherUpdateScheduler {

    public static void schedule(Context context) {
        AutoUpdateWorker.schedulePeriodicUpdate(context, 30);
        AppWidgetLunarUpdateWorker.scheduleNextUpdate(context);
    }
}
