/*
 * Shows the selected city's weather on a quick-settings tile and opens the app when the tile is
 * tapped. Each time the tile starts listening, the selected city is loaded from the database and
 * its icon and "name temperature°" label are written to the tile; load errors are dropped.
 */
package dorvidor.app.pureweather.service;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.TileService;

import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.lang.reflect.Method;

public class WeatherTileService extends TileService {

    private CityWeatherDao cityDao;

    /**
     * updateTile is needed for the icon and label changes to appear.
     */
    private void showWeatherTile(CityWeather cityWeather) throws Exception {
        Icon icon = Icon.createWithResource(this, WeatherUtils.getWeatherIconResId(cityWeather.weather.realtime.weatherCode));
        getQsTile().setIcon(icon);
        getQsTile().setLabel(cityWeather.getShowName(true) + " " + cityWeather.weather.realtime.temp + "°");
        getQsTile().updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            // 通过反射收起通知栏
            Object statusBarService = getSystemService("statusbar");
            if (null != statusBarService) {
                Method collapse = statusBarService.getClass().getMethod("collapsePanels");
                collapse.invoke(statusBarService);
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP finishes activities above an existing splash instance instead of stacking
        // another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cityDao = DatabaseProvider.cityWeatherDao();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();

        // Loading runs each time the tile starts listening, so the label is refreshed whenever the
        // tile is shown.
        cityDao.getSelected()
                .compose(NetworkTransformers.ioMainSingleTransformer())
                .subscribe(cityWeather -> showWeatherTile(cityWeather), e -> ignoreError(e));
    }

    /**
     * Consumes errors so they do not reach RxJava's global error handler.
     */
    private static void ignoreError(Throwable e) throws Exception {

    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }
}
