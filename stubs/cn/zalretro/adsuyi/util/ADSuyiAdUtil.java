package cn.zalretro.adsuyi.util;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

/**
 * Stand-in for the ad-mediation SDK's ad helpers (outside code that no registry serves).
 */
public class ADSuyiAdUtil {

    public static boolean adInfoIsRelease(ADSuyiAdInfo adInfo) {
        return adInfo.isReleased();
    }

    public static void showInterstitialAdConvenient(Activity activity, ADSuyiInterstitialAdInfo adInfo) {
        adInfo.showInterstitial(activity);
    }
}
