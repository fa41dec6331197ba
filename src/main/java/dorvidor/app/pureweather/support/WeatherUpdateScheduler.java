package dorvidor.app.pureweather.support;

import android.content.Context;

import dorvidor.app.pureweather.worker.AutoUpdateWorker;

/**
 * 安排后台定时任务：每 30 分钟检查一次选中城市的天气是否需要更新。
 */
public class WeatherUpdateScheduler {

    public static void schedule(Context context) {
        AutoUpdateWorker.schedulePeriodicUpdate(context, 30);
    }
}
