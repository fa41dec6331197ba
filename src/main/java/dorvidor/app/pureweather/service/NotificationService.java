/*
 * Keeps a foreground notification showing the selected city's weather. Starting the service
 * creates the channel on Android O and later and posts a placeholder asking for a city, then
 * replaces it with the weather notification when a city is selected. A SelectedChangedEvent,
 * delivered through the EventBus registration in BaseService, redraws it. Settings choose the
 * small icon style, the content style, lock-screen visibility and icon tinting. Both notifications
 * use id 827, so each update replaces the previous one.
 */
package dorvidor.app.pureweather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.velrimex.app.core.util.common.DateUtils;
import com.velrimex.app.core.common.util.NotificationUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AqiLevel;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知栏后台 service
 */

public class NotificationService extends BaseService {

    /**
     * Starting as a foreground service requires onCreate to call startForeground promptly on newer
     * Android versions.
     */
    public static void startNotification(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
    }

    /**
     * Both custom views are filled on every call, although only content styles 1 and 2 use them.
     */
    private void showWeatherNotification(CityWeather cityWeather) {
        RemoteViews remoteViewSmall = new RemoteViews(getPackageName(), R.layout.notification_weather_small);
        RemoteViews remoteViewBig = new RemoteViews(getPackageName(), R.layout.notification_weather_big);
        fillCurrentWeather(remoteViewSmall, cityWeather);
        fillForecast(remoteViewBig, cityWeather);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_info");
        // Style 1 uses the weather's status icon, style 2 uses a temperature icon looked up by
        // name, and any other value uses the plain app icon.
        int notificationIconStyle = AppSettings.getNotificationIconStyle().getValue();
        int iconRes;
        switch (notificationIconStyle) {
            case 1:
                iconRes = WeatherUtils.getWeatherIconRes(cityWeather.weather.realtime.weatherCode).statIconRes;
                break;
            case 2:
                int temp = cityWeather.weather.realtime.temp;
                if (temp >= 0) {
                    // Names are built from the temperature: 23 gives ic_stat_temp_23, and -5 gives
                    // ic_stat_temp_bz5 through the other branch.
                    iconRes = getResources().getIdentifier("ic_stat_temp_" + temp, "drawable", getPackageName());
                } else {
                    iconRes = getResources().getIdentifier("ic_stat_temp_bz" + Math.abs(temp), "drawable", getPackageName());
                }
                break;
            default:
                iconRes = R.drawable.ic_status_white;
                break;
        }
        builder.setSmallIcon(iconRes);
        // Secret visibility hides the notification on a secure lock screen.
        builder.setVisibility(AppSettings.isNotificationPublic() ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
        // Style 0 gives the standard title and text with a large icon, 1 the small custom view,
        // and 2 adds the expanded view as well; other values set no content.
        int notificationContentStyle = AppSettings.getNotificationContentStyle().getValue();
        switch (notificationContentStyle) {
            case 0:
                builder.setContentTitle(cityWeather.getShowName());
                AqiLevel level = WeatherUtils.getAqiLevel(cityWeather.weather.realtime.aqi);
                if (level != AqiLevel.LEVEL_NONE) {
                    // Example: weather Sunny at 23 with a known AQI level gives "Sunny 23°"
                    // followed by two spaces and the level's name.
                    builder.setContentText(cityWeather.weather.realtime.weather + " " + cityWeather.weather.realtime.temp + "°  " + getString(level.getLevelName()));
                } else {
                    builder.setContentText(cityWeather.weather.realtime.weather + " " + cityWeather.weather.realtime.temp + "°");
                }
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), WeatherUtils.getWeatherIconResId(cityWeather.weather.realtime.weatherCode)));
                break;
            case 1:
                builder.setCustomContentView(remoteViewSmall);
                break;
            case 2:
                builder.setCustomContentView(remoteViewSmall);
                builder.setCustomBigContentView(remoteViewBig);
                break;
        }
        // Uptime gives a fresh request code on each build; FLAG_UPDATE_CURRENT updates the extras
        // of a matching pending intent.
        int requestCode = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Uses the same id as the placeholder, so this replaces it instead of adding a second
        // notification.
        startForeground(827, notification);
    }

    /**
     * The placeholder shows until a city is selected; tapping it opens the city list.
     */
    private void showAddCityNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_info");
        builder.setSmallIcon(R.drawable.ic_status_white);
        builder.setContentText("请先添加城市");
        int requestCode = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent(this, CityListActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        startForeground(827, notification);
    }

    public static void stopNotification(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    /**
     * Fills the expanded view: the header through fillCurrentWeather, then six forecast slots
     * whose view ids are found by name, from tv_week_1 to tv_week_6 and the like. The weather must
     * hold at least six forecasts, since get(i) runs up to index 5.
     */
    private void fillForecast(RemoteViews remoteViewBig, CityWeather cityWeather) {
        if (cityWeather == null) {
            return;
        }
        fillCurrentWeather(remoteViewBig, cityWeather);

        // Formatted with the same pattern used to parse forecast.date, so a plain string compare
        // finds today's slot.
        String today = DateUtils.format(new Date(), DateUtils.PATTERN_DATE);

        for (int i = 0; i < 6; i++) {
            Forecast forecast = cityWeather.weather.forecasts.get(i);
            String date = DateUtils.getDayOfWeek(DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE));
            if (today.equals(forecast.date)) {
                date = "今天";
            }
            remoteViewBig.setTextViewText(getResources().getIdentifier("tv_week_" + (i + 1), "id", getPackageName()), date);
            remoteViewBig.setImageViewResource(getResources().getIdentifier("iv_weather_" + (i + 1), "id", getPackageName()), WeatherUtils.getWeatherIconResId(forecast.weatherCode));
            remoteViewBig.setTextViewText(getResources().getIdentifier("tv_temp_" + (i + 1), "id", getPackageName()), forecast.tempMin + "°/" + forecast.tempMax + "°");
        }
        boolean isRealColor = AppSettings.isNotificationIconRealColor();
        int color = getTextColor();
        for (int i = 0; i < 6; i++) {
            // A transparent filter shows icons in their own colours; otherwise they are tinted with
            // the layout's text colour.
            remoteViewBig.setInt(getResources().getIdentifier("iv_weather_" + (i + 1), "id", getPackageName()), "setColorFilter", isRealColor ? Color.TRANSPARENT : color);
        }
    }

    /**
     * Stopping then starting rebuilds the service, so onCreate reapplies the current settings.
     */
    public static void restartNotification(Context context) {
        stopNotification(context);
        startNotification(context);
    }

    /**
     * Inflates the small layout off screen to read the text colour it gives tv_city, so tinted
     * icons match that text. Each call inflates the layout again.
     */
    public int getTextColor() {
        TextView cityText = LayoutInflater.from(this).inflate(R.layout.notification_weather_small, null).findViewById(R.id.tv_city);
        return cityText.getCurrentTextColor();
    }

    /**
     * Writes the city name, a weather line with the temperature and the AQI level when known, the
     * weather icon and the update time into remoteViews. A null weather leaves it unchanged.
     */
    public void fillCurrentWeather(RemoteViews remoteViews, CityWeather cityWeather) {
        if (cityWeather == null) {
            return;
        }
        Weather weather = cityWeather.weather;
        remoteViews.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        AqiLevel level = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        if (level != AqiLevel.LEVEL_NONE) {
            remoteViews.setTextViewText(R.id.tv_desc, weather.realtime.weather + " " + weather.realtime.temp + "°  " + getString(level.getLevelName()));
        } else {
            remoteViews.setTextViewText(R.id.tv_desc, weather.realtime.weather + " " + weather.realtime.temp + "°");
        }
        remoteViews.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        // updateTimeStamp is taken as epoch milliseconds and shown as a time of day.
        remoteViews.setTextViewText(R.id.tv_server_time, DateUtils.format(new Date(weather.updateTimeStamp), DateUtils.PATTERN_TIME));

        if (!AppSettings.isNotificationIconRealColor()) {
            remoteViews.setInt(R.id.iv_weather, "setColorFilter", getTextColor());
        } else {
            remoteViews.setInt(R.id.iv_weather, "setColorFilter", Color.TRANSPARENT);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On Android O and later a channel must exist before posting, and the placeholder meets
        // the foreground requirement even when no city is selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannel(this, "channel_info", "通知栏天气", "常驻通知栏显示天气信息", NotificationManager.IMPORTANCE_LOW);

            showAddCityNotification();
        }
        // Before O, nothing is posted here when there is no selected city.
        CityWeather cityWeather = SelectedCityDispatcher.getInstance().getSelectedCityWeather();
        if (cityWeather != null) {
            showWeatherNotification(cityWeather);
        }
    }

    /**
     * Rebuilds the whole notification from the newly selected city's weather.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent e) {
        showWeatherNotification(e.cityWeather);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
