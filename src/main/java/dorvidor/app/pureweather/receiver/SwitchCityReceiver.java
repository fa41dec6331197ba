/*
 * Moves the selection to the next saved city in list order, wrapping from the last city back to
 * the first. The city list is loaded, the next city is picked, and the selection flags are
 * rewritten inside one database transaction.
 */
package dorvidor.app.pureweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import com.velrimex.app.network.schedule.NetworkTransformers;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import java.util.List;

/**
 * 切换城市广播接收器
 */
public class SwitchCityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CityWeatherDao cityDao = DatabaseProvider.cityWeatherDao();
        cityDao.getAll()
                .flatMapCompletable(cities -> selectNextCity(cityDao, cities))
                .compose(NetworkTransformers.ioMainCompletableTransformer())
                .subscribe();
    }

    private static CompletableSource selectNextCity(CityWeatherDao cityDao, List<CityWeather> cities) throws Exception {
        // With zero or one city there is nothing to switch to.
        if (cities.size() <= 1) {
            return Completable.complete();
        }

        // If no city is flagged, the search leaves 0, so the second city becomes selected.
        int selectedPosition = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).selected) {
                selectedPosition = i;
                break;
            }
        }

        // Example with three cities and index 2 selected: next is 3, which wraps to 0.
        int nextPosition = selectedPosition + 1;
        if (nextPosition >= cities.size()) {
            nextPosition = 0;
        }

        CityWeather nextCity = cities.get(nextPosition);
        // The flag is set on the loaded object so that saving it writes the new selection.
        nextCity.selected = true;
        return Completable.fromRunnable(() -> selectCityInTransaction(cityDao, nextCity));
    }

    private static void selectCityInTransaction(CityWeatherDao cityDao, CityWeather selectCity) {
        AppDatabase.getInstance(App.instance).runInTransaction(() -> applySelectedCity(cityDao, selectCity));
    }

    private static void applySelectedCity(CityWeatherDao cityDao, CityWeather selectCity) {
        // Clearing every flag before the save leaves the next city as the selected one.
        cityDao.clearSelected().andThen(cityDao.save(selectCity)).subscribe();
    }
}
