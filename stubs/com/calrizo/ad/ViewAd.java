/*
 * Stand-in for the ad SDK's banner ad (the SDK's core is not in this tree): the container its views go in.
 */
package com.calrizo.ad;

import android.view.ViewGroup;

public class ViewAd {
    private final ViewGroup container;

    public ViewAd(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
