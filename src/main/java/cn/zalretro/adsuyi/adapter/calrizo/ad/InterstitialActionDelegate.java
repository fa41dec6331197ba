/*
 * Turns the interstitial widget's dismiss and click events into calls on the owning ad's listener,
 * and skips the listener when none is set.
 */
package cn.zalretro.adsuyi.adapter.calrizo.ad;

import cn.zalretro.adsuyi.adapter.calrizo.widget.listener.NoticeAdActionListener;

class InterstitialActionDelegate implements NoticeAdActionListener {
    final CalrizoAdapterAd ad;

    InterstitialActionDelegate(CalrizoAdapterAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAutoDismiss() {
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClose(ad);
        }
    }

    @Override
    public void onManuallyDismiss() {
        if (ad.getAdListener() != null) {
            // A manual dismiss reports a skip first, then the same close that an automatic dismiss
            // sends on its own.
            ad.getAdListener().onAdSkip(ad);
            ad.getAdListener().onAdClose(ad);
        }
    }

    @Override
    public void onClick(boolean isIntercept) {
        // The ad's own click callback runs before the listener is told.
        if (ad.clickCallback != null) {
            ad.clickCallback.onClick();
        }
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClick(ad);
        }
    }
}
