/*
 * Stand-in for the ad SDK's native express ad (the SDK's core is not in this tree): it holds the app's listener;
 * there is no ad network behind it, so a request for an item fails with "no ad".
 */
package com.calrizo.ad;

import com.calrizo.ad.error.AdError;
import com.calrizo.ad.listener.AdExposeListener;
import com.calrizo.core.base.BaseAdLoader;
import com.calrizo.core.entity.AdItemInfo;

public class ExpressAd {
    private final AdExposeListener listener;

    public ExpressAd(AdExposeListener listener) {
        this.listener = listener;
    }

    public AdExposeListener getListener() {
        return listener;
    }

    public void requestAd(BaseAdLoader loader, AdItemInfo item) {
        loader.onAdFailed(AdError.create(item.getPlatform(), item.getSlotId(), -2110, "no ad"));
    }
}
