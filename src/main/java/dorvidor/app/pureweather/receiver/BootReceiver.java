/*
 * Calls the weather update scheduler on every broadcast it receives, without checking the intent's
 * action.
 */
package dorvidor.app.pureweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.support.WeatherUpdateScheduler;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherUpdateScheduler.schedule(context);
    }
}
