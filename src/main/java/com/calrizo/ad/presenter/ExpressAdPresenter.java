/*
 * Presenter for view-based ads that clears the ad's container when ads fail or the presenter is
 * released. It replaces any cached ad before handing new data to the base presenter, and reports
 * requests, except the first one, and closes.
 */
package com.calrizo.ad.presenter;

import android.os.Handler;

import com.calrizo.ad.ViewAd;
import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.data.AdReceiveData;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.listener.AdEventListener;
import com.calrizo.core.base.BasePresenter2;
import com.calrizo.core.base.PresenterState;
import com.calrizo.core.report.AdReporter;
import com.calrizo.util.AdUtils;

public class ExpressAdPresenter extends BasePresenter2 implements AdEventListener {

    // 首次请求广告时不上报 request
    private boolean firstRequest = true;

    public ExpressAdPresenter(ViewAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    protected void onRequest() {
        // The first onRequest only clears the flag; each later call reports "request" with a count
        // of 1.
        if (firstRequest) {
            firstRequest = false;
        } else {
            // 请求广告时进行上报
            AdReporter.report("request", getPosId(), 1, getRequestId());
        }
    }

    /**
     * 处理收到的广告，先清空已有的缓存。
     *
     * @param adData 广告数据
     */
    public void handleReceive(AdReceiveData adData) {
        // The old cache is cleared and its flag reset before the base class handles the new data,
        // so the new ad replaces it instead of adding to it.
        if (hasAdCache()) {
            getAdCache().clear();
            setHasAdCache(false);
        }
        super.onAdReceive(adData);
    }

    @Override
    public void release() {
        // Container views are removed before the base release runs.
        ViewAd viewAd = (ViewAd) getAd();
        if (viewAd != null && viewAd.getContainer() != null) {
            viewAd.getContainer().removeAllViews();
        }
        super.release();
    }

    @Override
    protected void reportClose() {
        // 广告关闭之后进行上报
        AdReporter.report("close", getPosId(), 1, getRequestId());
    }

    @Override
    protected PresenterState createState() {
        return new PresenterState();
    }

    @Override
    public void onAdFailed(AdError error) {
        // The container is emptied only when nothing is cached, so a cached ad stays visible after
        // a failed reload.
        if (!hasAdCache() && !AdUtils.isDestroyed(getAd()) && ((ViewAd) getAd()).getContainer() != null) {
            ((ViewAd) getAd()).getContainer().removeAllViews();
        }
        super.onAdFailed(error);
    }

    @Override
    public void onAdReceive(BaseAd ad) {
        // Assumes every received ad is an AdReceiveData; another BaseAd type fails the cast.
        handleReceive((AdReceiveData) ad);
    }
}
