/*
 * Stand-in for the ad SDK's exposure tracker (the SDK's core is not in this tree): remembers the
 * view it tracks; it reports nothing.
 */
package com.calrizo.ad.expose;

import com.calrizo.ad.base.BaseAdPresenter;

public class AdExposureTracker {
    private BaseAdPresenter view;

    public AdExposureTracker(BaseAdPresenter view) {
        this(true, view);
    }

    public AdExposureTracker(boolean checkVisible, BaseAdPresenter view) {
        this.view = view;
    }

    public void startTracking(BaseAdPresenter view) {
        this.view = view;
    }

    public void release() {
        view = null;
    }
}
