/*
 * Declares the two sides of the main screen: the view, which the presenter drives to page through
 * saved city weathers, change the background and show prompts, and the presenter, which the view
 * calls to load, select, share and locate.
 */
package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

public interface MainContract {

    interface View extends BaseContract.View {

        void showNotificationGuide();

        void showAdDialog();

        void showUpdateDialog(LatestVersionInfo versionInfo);

        void locateOnFirstRun(boolean onlyIfGranted);

        /**
         * MainPresenterImpl passes whether it already held data as smoothScroll, and always passes
         * false for forceRefresh.
         */
        void selectPage(int pageIndex, boolean smoothScroll, boolean forceRefresh);

        void setPageCount(int count);

        void onWeatherSelected(CityWeather cityWeather);

        void updateBackground(String weatherCode);

        /**
         * shareCurrentWeather uses this index directly into the presenter's snapshot, so it must
         * stay within the page count last set.
         */
        int getCurrentPageIndex();

        void shareWeather(CityWeather cityWeather);

        void refreshWallpaper();

        void showEmptyState();

    }

    interface Presenter extends BaseContract.Presenter {

        void loadCityWeathers();

        void selectWeather(int position);

        void saveLatestWeatherCode(String weatherCode);

        void shareCurrentWeather();

        void applyCurrentWeatherCode();

        void setCurrentWeatherCode(String currentWeatherCode);

        void markGuideShown();

        void locate(Location location);

        boolean isFirstRun();

        void loadAppConfig();

        void registerPush();

        List<CityWeather> getCityWeathers();

        String getLatestWeatherCode();

    }

}
