/*
 * Presenter for native interstitial ads that retries a failed load when possible and otherwise
 * passes the failure on.
 */
package com.calrizo.ad.presenter;

import android.os.Handler;

import com.calrizo.ad.NativeAd;
import com.calrizo.ad.data.AdBaseData;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.listener.AdErrorListener;
import com.calrizo.core.base.BasePresenter2;
import com.calrizo.core.base.PresenterState;
import com.calrizo.util.AdUtils;
import com.calrizo.util.Logger;

public class InterstitialAdPresenter extends BasePresenter2<PresenterState, AdBaseData, AdErrorListener, NativeAd> implements AdErrorListener {
    public InterstitialAdPresenter(NativeAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    protected PresenterState createState() {
        return new PresenterState();
    }

    @Override
    public void onAdFailed(AdError error) {
        // Retries only when a cache exists, the limit is not reached and the ad is not destroyed;
        // otherwise the base failure handling runs and the error is logged.
        if (hasAdCache() && !isLimitReached() && !AdUtils.isDestroyed(ad)) {
            retryLoad(error);
        } else {
            super.onAdFailed(error);
            Logger.logError(error.toString());
        }
    }
}
