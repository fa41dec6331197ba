/*
 * Sets the contract between the city list screen and its presenter. The View side only draws and
 * navigates: it toggles the top-bar button, refreshes rows, shows the minimum-city toast and the
 * auto-locate dialog, and closes the screen. The Presenter side owns the city list and the editing
 * flag and takes every user action; the View reads both when it binds rows.
 */
package dorvidor.app.pureweather.module;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

public interface CityListContract {

    interface View extends BaseContract.View {

        /**
         * Closes at once; finishDelayed closes after a delay, and exitActivity goes through the
         * normal back handling.
         */
        void finish();

        void showRightButton();

        void hideRightButton();

        void exitActivity();

        void notifyCitiesChanged();

        void showMinCityToast();

        void showAutoLocateDialog();

        /**
         * 移除城市后执行的动画
         * @param index 位置
         */
        void onCityRemoved(int index);

        /**
         * plusAnim asks for the list's layout animation as well as a full rebind.
         */
        void refreshList(boolean plusAnim);

        /**
         * The delay is in milliseconds, as passed to postDelayed in the activity.
         */
        void finishDelayed(long delay);

    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * The View builds its adapter from this list, so it must be the list the presenter
         * changes.
         */
        List<CityWeather> getCities();

        boolean isEditing();

        /**
         * fromOnCreate false makes the presenter upload the push configuration before reading the
         * cities again.
         */
        void loadCities(boolean plusAnim, boolean fromOnCreate);

        void selectCity(int index);

        void setAlias(CityWeather cityWeather, String alias);

        void removeCity(int position);

        void addLocatedCity(Location location);

        void handleBack();

        void toggleEditMode();
    }

}
