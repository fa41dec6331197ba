package cn.zalretro.adsuyi.ad;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

/**
 * Stand-in for the ad-mediation SDK's native ad loader (outside code that no registry serves).
 * There is no ad network behind it, so every load ends in onAdFailed on the main thread.
 */
public class ADSuyiNativeAd {

    private ADSuyiNativeAdListener listener;

    public ADSuyiNativeAd(Fragment fragment) {
    }

    public ADSuyiNativeAd(FragmentActivity activity) {
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
    }

    public void setOnlySupportPlatform(String platform) {
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId, int count) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdFailed(new ADSuyiError(-1, "no ad available for " + posId)));
    }
}
