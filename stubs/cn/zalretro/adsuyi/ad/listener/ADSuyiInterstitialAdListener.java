package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

/**
 * Stand-in for the ad-mediation SDK's interstitial callbacks (outside code that no registry
 * serves).
 */
public interface ADSuyiInterstitialAdListener {

    void onAdReceive(ADSuyiAdInfo adInfo);

    void onAdReady(ADSuyiInterstitialAdInfo adInfo);

    void onAdExpose(ADSuyiAdInfo adInfo);

    void onAdClick(ADSuyiAdInfo adInfo);

    void onAdClose(ADSuyiAdInfo adInfo);

    /** The user closed the ad before it closed by itself; comes before onAdClose. */
    default void onAdSkip(ADSuyiAdInfo adInfo) {
    }

    void onAdFailed(ADSuyiError error);
}
