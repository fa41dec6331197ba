package cn.zalretro.adsuyi.adapter.calrizo.ad;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

/**
 * A calrizo ad as the mediation sees it: the listener its actions go to, and a callback run on a
 * click before the listener hears of it.
 */
public abstract class CalrizoAdapterAd implements ADSuyiAdInfo {
    /**
     * Package-private, so only classes in this package can set it; it is null until then.
     */
    ClickCallback clickCallback;

    public abstract ADSuyiInterstitialAdListener getAdListener();

    interface ClickCallback {
        void onClick();
    }
}
