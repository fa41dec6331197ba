/*
 * Stand-in for the ad SDK's ad-view base (the SDK's core is not in this tree): a layout built in
 * the ad's context that holds the ad, its info and the image-load callback; showing, exposure and
 * binding are left to subclasses.
 */
package com.calrizo.ad.base;

import android.view.View;
import android.widget.RelativeLayout;

import com.calrizo.ad.BaseAd;
import com.calrizo.listener.ImageLoadListener;

public abstract class BaseAdPresenter<A extends BaseAd, I> extends RelativeLayout {
    private final A ad;
    private I adInfo;
    protected ImageLoadListener imageLoadCallback;

    public BaseAdPresenter(A ad) {
        super(ad.getContext());
        this.ad = ad;
    }

    public A getAd() {
        return ad;
    }

    public I getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(I adInfo) {
        this.adInfo = adInfo;
    }

    public void onShow() {
    }

    public void reportExposure() {
    }

    public View getClickView() {
        return this;
    }

    public void bindAdView() {
    }

    public void destroy() {
    }
}
