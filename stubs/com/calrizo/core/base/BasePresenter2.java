/*
 * Stand-in for the ad SDK's single-ad presenter base (the SDK's core is not in this tree): the ad, its handler
 * and state, and a cache of received ads; a retry asks for the ad again.
 */
package com.calrizo.core.base;

import android.os.Handler;

import com.calrizo.ad.error.AdError;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter2<S extends PresenterState, D, L, A> {
    protected A ad;
    protected Handler handler;
    protected PresenterState state;
    protected String posId;
    protected String requestId;
    protected AdError lastError;
    private final List<D> adCache = new ArrayList<D>();
    private boolean hasAdCache;

    public BasePresenter2(A ad, Handler handler) {
        this.ad = ad;
        this.handler = handler;
        this.state = createState();
    }

    protected abstract PresenterState createState();

    protected void onRequest() {
    }

    protected void reportClose() {
    }

    public String getPosId() {
        return posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean hasAdCache() {
        return hasAdCache;
    }

    public List<D> getAdCache() {
        return adCache;
    }

    public void setHasAdCache(boolean hasAdCache) {
        this.hasAdCache = hasAdCache;
    }

    public boolean isLimitReached() {
        return false;
    }

    public void onAdReceive(D data) {
        adCache.add(data);
        hasAdCache = true;
    }

    public void onAdFailed(AdError error) {
        lastError = error;
    }

    public void retryLoad(AdError error) {
        lastError = error;
        onRequest();
    }

    public A getAd() {
        return ad;
    }

    public void release() {
        reportClose();
        adCache.clear();
        hasAdCache = false;
        ad = null;
    }
}
