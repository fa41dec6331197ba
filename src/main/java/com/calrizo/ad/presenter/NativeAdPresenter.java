/*
 * Loader for express ads that maps each received ad object to its own AdItem, reports success, and
 * forwards received data and render failures to the ad's listener. Limit, cache and timeout checks
 * are all switched off here. On a load failure it records the error, then either reports that
 * every item has been tried or requests the current item. Any step that fails calls
 * handleLoadFailed again with a new error.
 */
package com.calrizo.ad.presenter;

import android.os.Handler;

import com.calrizo.ad.ExpressAd;
import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.model.AdExposeData;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.listener.AdExposeListener;
import com.calrizo.core.base.BaseAdLoader;
import com.calrizo.core.base.PresenterState;
import com.calrizo.core.entity.AdItem;
import com.calrizo.core.entity.AdRequest;
import com.calrizo.core.report.AdReporter;
import com.calrizo.util.AdUtils;
import com.calrizo.util.Logger;

import java.util.List;

public class NativeAdPresenter extends BaseAdLoader implements AdExposeListener {
    public NativeAdPresenter(ExpressAd ad, Handler handler) {
        super(ad, handler);
    }

    /**
     * Always false here, so the limit guards in onAdReceive and handleLoadFailed never block.
     */
    @Override
    protected boolean isLimitReached() {
        return false;
    }

    protected AdItem createItem() {
        return new AdItem();
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected boolean isTimeout() {
        return false;
    }

    protected PresenterState createState() {
        return new PresenterState();
    }

    @Override
    protected void reportClose() {
        // 广告关闭之后进行上报
        AdReporter.report("close", getPosId(), 1, getRequestId());
    }

    @Override
    public void onAdExpose(BaseAd adData) {
        handleExpose((AdExposeData) adData);
    }

    @Override
    public void onAdReceive(List dataList) {
        // Old items are cleared only after confirming the new list is non-empty. A null or empty
        // list becomes error -2110 through onAdFailed.
        if (!isLimitReached()) {
            if (dataList != null && !dataList.isEmpty()) {
                clearItems();
                for (int i = 0; i < dataList.size(); i++) {
                    // If the item map becomes null mid-loop, the method returns without reporting
                    // success or notifying the listener.
                    if (getItemMap() == null) return;
                    getItemMap().put(dataList.get(i), createItem());
                }
                // The success report carries the number of ads received, e.g. 3 for a list of
                // three.
                AdReporter.report("success", getPosId(), dataList.size(), getRequestId());
                markLoaded();
                if (AdUtils.isValid(getAd())) {
                    ((ExpressAd) getAd()).getListener().onAdReceive(dataList);
                }
            } else {
                onAdFailed(AdError.create(getPlatform(), getSlotId(), -2110, "返回的广告数据为空"));
            }
        }
    }

    public void handleExpose(AdExposeData adData) {
        super.onAdExpose(adData);
    }

    @Override
    public void onRenderFailed(AdExposeData adData, AdError adError) {
        if (adError != null) {
            Logger.logError(adError.toString());
        }
        // Render failures for ad data without a mapped item are ignored.
        if (adData != null && getItemMap() != null) {
            AdItem item = (AdItem) getItemMap().get(adData);
            // The rendered flag makes each item forward at most one render failure; later ones are
            // only logged.
            if (item != null && !item.isRendered()) {
                item.setRendered(true);
                if (AdUtils.isValid(getAd())) {
                    ((ExpressAd) getAd()).getListener().onRenderFailed(adData, adError);
                }
            }
        }
    }

    @Override
    public void prepare(AdRequest request, int loadCount) {
        // State is reset before the base prepare runs. currentIndex starts at -1, before the first
        // item.
        requesting = false;
        loaded = false;
        currentIndex = -1;
        finished = false;
        super.prepare(request, loadCount);
    }

    @Override
    protected void handleLoadFailed(AdError adError) {
        if (!isLimitReached() && !AdUtils.isDestroyed(ad)) {
            if (adError != null && Logger.isDebug()) {
                Logger.logError("当前广告位请求广告失败，错误信息 : " + adError.toString());
            }
            setError(adError);
            resetRequest();
            // No items left: with 2 items and currentIndex 2, 2 <= 2 holds, so -2011 is sent and
            // the state reset.
            if (adItems == null || adItems.size() <= currentIndex) {
                notifyAdFailed(-2011, "当前广告位没有获取到广告，请结合descList排查原因");
                resetState();
                return;
            }
            // A missing current item or one at its limit is turned into a new error, and the
            // method runs again on that error.
            if (currentItem == null) {
                handleLoadFailed(AdError.create("unknown", null, -2017, "平台的广告位信息为空"));
                return;
            }
            if (currentItem.isLimitReached()) {
                handleLoadFailed(AdError.create(getPlatform(), posId, -2112, "已达到展示上限"));
                return;
            }
            try {
                if (!AdUtils.isDestroyed(ad)) {
                    // markLoaded and the request report happen before requestAd, so a throwing
                    // requestAd is still counted as a request.
                    markLoaded();
                    // 请求广告时进行上报
                    AdReporter.report("request", currentItem, adCount, requestId);
                    ((ExpressAd) ad).requestAd(this, currentItem);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Any throwable from the request is retried through this method as -2012.
                handleLoadFailed(AdError.create(getPlatform(), getSlotId(), -2012, "获取广告时发生未知异常"));
            }
        }
    }
}
