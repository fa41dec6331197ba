/*
 * Handles push-service callbacks: tapping a push notification opens the splash screen, and a
 * successful registration logs the platform and schedules weather updates.
 */
package dorvidor.app.pureweather.receiver;

import android.content.Context;
import android.content.Intent;

import com.velrimex.app.core.common.utils.LogUtils;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;

import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.WeatherUpdateScheduler;

public class PushMessageReceiver extends MixPushReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MixPushMessage message) {
        LogUtils.log("onNotificationMessageClicked!");
        Intent launch = new Intent(context, SplashActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
        if (platform != null) {
            LogUtils.log(platform.toString());
        } else {
            LogUtils.log("mixPushPlatform is null!");
        }
        // Scheduling runs even when no platform is reported.
        WeatherUpdateScheduler.schedule(context);
    }
}
