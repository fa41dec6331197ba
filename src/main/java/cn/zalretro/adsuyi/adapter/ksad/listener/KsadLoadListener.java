package cn.zalretro.adsuyi.adapter.ksad.listener;

import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadAd;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadError;

/**
 * What a ksad load reports: the loaded ad or an error; release() drops the results that follow.
 */
public interface KsadLoadListener {

    void onError(KsadError error);

    /**
     * Called with the ad on success, in place of onError.
     */
    void onAdLoaded(KsadAd ksadAd);

    void release();
}
