package cn.zalretro.adsuyi.ad.data;

import android.app.Activity;

/**
 * Stand-in for the ad-mediation SDK's loaded interstitial (outside code that no registry serves):
 * whether it can be shown, has been shown or has expired, and showing it over an activity.
 */
public interface ADSuyiInterstitialAdInfo extends ADSuyiAdInfo {

    boolean isReady();

    boolean hasShown();

    boolean hasExpired();

    void showInterstitial(Activity activity);
}
