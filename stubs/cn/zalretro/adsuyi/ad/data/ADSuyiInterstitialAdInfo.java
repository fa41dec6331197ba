package cn.zalretro.adsuyi.ad.data;

import android.app.Activity;

/**
 * Stand-in for the ad-mediation SDK's loaded interstitial (outside code that no registry serves):
 * showing it over an activity.
 */
public interface ADSuyiInterstitialAdInfo extends ADSuyiAdInfo {

    void showInterstitial(Activity activity);
}
