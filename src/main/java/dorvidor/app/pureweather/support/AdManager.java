/*
 * Records native and interstitial ad clicks as analytics events. Nothing is sent while Analytics
 * is disabled.
 */
package dorvidor.app.pureweather.support;

import com.velrimex.app.core.CoreLibrary;

/**
 * 广告点击统计，事件经 Analytics 上报。是否展示广告见 AccessPrefs.isAdEnabled。
 */
public class AdManager {

    public static void onNativeAdClicked() {
        Analytics.onEvent(CoreLibrary.getContext(), "native_ad_click");
    }

    public static void onInterstitialAdClicked() {
        Analytics.onEvent(CoreLibrary.getContext(), "interstitial_ad_click");
    }
}
