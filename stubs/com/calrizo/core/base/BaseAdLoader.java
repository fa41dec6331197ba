/*
 * Stand-in for the ad SDK's waterfall loader base (the SDK's core is not in this tree): prepare takes the
 * request's items and starts at the first; each failure moves to the next item, and when none is
 * left the app's listener is told the failure. Received ads are mapped to their state.
 */
package com.calrizo.core.base;

import android.os.Handler;

import com.calrizo.ad.ExpressAd;
import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.error.AdError;
import com.calrizo.core.entity.AdItem;
import com.calrizo.core.entity.AdItemInfo;
import com.calrizo.core.entity.AdRequest;
import com.calrizo.core.report.AdReporter;
import com.calrizo.util.AdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseAdLoader {
    protected Object ad;
    protected Handler handler;
    protected boolean requesting;
    protected boolean loaded;
    protected boolean finished;
    protected int currentIndex = -1;
    protected List<AdItemInfo> adItems;
    protected AdItemInfo currentItem;
    protected String posId;
    protected int adCount;
    protected String requestId;
    protected AdError lastError;
    private Map<Object, AdItem> itemMap = new HashMap<Object, AdItem>();

    public BaseAdLoader(ExpressAd ad, Handler handler) {
        this.ad = ad;
        this.handler = handler;
    }

    protected boolean isLimitReached() {
        return false;
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    protected boolean isTimeout() {
        return false;
    }

    protected void reportClose() {
    }

    public String getPosId() {
        return posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPlatform() {
        return currentItem == null ? null : currentItem.getPlatform();
    }

    public String getSlotId() {
        return currentItem == null ? null : currentItem.getSlotId();
    }

    public Object getAd() {
        return ad;
    }

    public void onAdExpose(BaseAd adData) {
        AdReporter.report("expose", posId, 1, requestId);
    }

    public void clearItems() {
        itemMap.clear();
    }

    public Map getItemMap() {
        return itemMap;
    }

    public void markLoaded() {
        loaded = true;
    }

    public void onAdFailed(AdError error) {
        handleLoadFailed(error);
    }

    public void prepare(AdRequest request, int loadCount) {
        posId = request.getPosId();
        adItems = request.getItems();
        adCount = loadCount;
        requestId = UUID.randomUUID().toString();
        requesting = true;
        handleLoadFailed(null);
    }

    protected void handleLoadFailed(AdError error) {
    }

    protected void setError(AdError error) {
        if (error != null) {
            lastError = error;
        }
    }

    /**
     * Moves to the next item; past the last one currentItem is null.
     */
    protected void resetRequest() {
        currentIndex++;
        currentItem = adItems != null && currentIndex < adItems.size() ? adItems.get(currentIndex) : null;
    }

    protected void notifyAdFailed(int code, String message) {
        if (AdUtils.isValid(ad)) {
            ((ExpressAd) ad).getListener().onAdFailed(AdError.create(getPlatform(), posId, code, message));
        }
    }

    protected void resetState() {
        requesting = false;
        finished = true;
        currentItem = null;
    }
}
