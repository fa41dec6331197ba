/*
 * Wraps a platform interstitial object as an ADSuyi interstitial ad that can be shown at most
 * once, forwarding expiry checks and display to the wrapped object.
 */
package cn.zalretro.adsuyi.adapter.calrizo.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import com.calrizo.ad.b.b_2;

public class CalrizoInterstitialAd extends BaseAdapterAd<ADSuyiInterstitialAdListener, b_2> implements ADSuyiInterstitialAdInfo {
    private boolean shown;

    public CalrizoInterstitialAd(String adPosId) {
        super(adPosId);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean hasExpired() {
        return getAdapterAdInfo().h();
    }

    @Override
    public void showInterstitial(Activity activity) {
        // The null check comes before hasExpired, which dereferences the wrapped object.
        if (activity == null || isReleased() || !isReady() || getAdapterAdInfo() == null || hasShown() || hasExpired())
            return;
        // The flag is set before delegating, so any repeat call returns at the hasShown check.
        shown = true;
        getAdapterAdInfo().a(activity);
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Clearing the wrapped object makes later showInterstitial calls stop at the null check.
        setAdapterAdInfo(null);
    }
}
