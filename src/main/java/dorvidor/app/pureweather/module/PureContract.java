/*
 * Defines the MVP contract for the home screen: the presenter drives the view through these
 * callbacks and never reads state back from it. The Presenter interface adds nothing beyond the
 * base contract.
 */
package dorvidor.app.pureweather.module;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

public interface PureContract {

    interface View extends BaseContract.View {

        /**
         * 显示天气
         */
        void showWeather(Weather weather, boolean show);

        /**
         * 显示倒计时
         */
        void showCountdown(Long countdown);

        /**
         * 显示最新版本提示
         */
        void showLatestVersion(LatestVersionInfo versionInfo);

        /**
         * 显示天气线
         */
        void showWeatherLine(boolean show);

        void showLoadError();

        void hideLoading();

        void refreshWallpaper();

        void showRatePrompt();

        void showGuide();

    }

    interface Presenter extends BaseContract.Presenter {

    }
}
