/*
 * Schedules a one-shot job that refreshes every home-screen widget at the start of the next day
 * and then re-enqueues itself, forming a daily chain. The static scheduler computes the delay;
 * doWork refreshes the widgets and calls the scheduler again.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velrimex.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.database.SelectedCityDispatcher;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppWidgetLunarUpdateWorker extends Worker {

    public AppWidgetLunarUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleNextUpdate(Context context) {
        Date currentDate = new Date();
        Calendar calendar = DateUtils.getStartOfDay();
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // Delay runs from now to the calendar from DateUtils.getStartOfDay plus one day. If that
        // is today's midnight, then at 22:30 the delay is 1.5 h = 5,400,000 ms.
        long delay = calendar.getTimeInMillis() - currentDate.getTime();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppWidgetLunarUpdateWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();

        // REPLACE under one unique name keeps a single pending request, so repeated scheduling
        // resets the timer instead of stacking runs.
        WorkManager.getInstance(context).enqueueUniqueWork("app_widget_lunar", ExistingWorkPolicy.REPLACE, request);
    }

    @Override
    public Result doWork() {
        // 触发所有小部件更新
        SelectedCityDispatcher.getInstance().refreshWidgets();
        // 安排下一次更新
        scheduleNextUpdate(getApplicationContext());
        // Success is returned even though the next run is already enqueued, so each finished run
        // leaves exactly one request for the following day.
        return Result.success();
    }

}
