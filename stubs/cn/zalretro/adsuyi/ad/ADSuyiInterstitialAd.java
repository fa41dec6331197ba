package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

/**
 * Stand-in for the ad-mediation SDK's interstitial loader (outside code that no registry serves).
 * There is no ad network behind it, so every load ends in onAdFailed on the main thread.
 */
public class ADSuyiInterstitialAd {

    private ADSuyiInterstitialAdListener listener;

    public ADSuyiInterstitialAd(Activity activity) {
    }

    public void setListener(ADSuyiInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdFailed(new ADSuyiError(-1, "no ad available for " + posId)));
    }
}
