/*
 * Turns load results into the parallel-loading callback, which only learns whether a load
 * succeeded. Unlike the bidding listener, it checks no price and passes no ad on. Release drops
 * the callback, so later events are ignored.
 */
package cn.zalretro.adsuyi.adapter.ksad.listener;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadAd;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadError;
import cn.zalretro.adsuyi.parallel.interf.ADSuyiParallelCallback;

public class KsadParallelCallbackListener implements KsadLoadListener {
    private ADSuyiParallelCallback callback;
    public KsadParallelCallbackListener(ADSuyiParallelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(KsadError error) {
        if (callback == null) return;
        // A null error is reported with code -20102 and a fixed message.
        callback.onFailed("ksad", new ADSuyiError(error == null ? -20102 : error.getCode(),
                error == null ? "\u83b7\u53d6\u5e7f\u544a\u65f6\u53d1\u751f\u672a\u77e5\u5f02\u5e38" : error.getMessage()).toString());
    }

    @Override
    public void onAdLoaded(KsadAd ksadAd) {
        if (callback == null) return;
        if (null == ksadAd) {
            callback.onFailed("ksad", new ADSuyiError(-1,"Request AD is null").toString());
            return;
        }
        callback.onSuccess();
    }

    @Override
    public void release() {
        callback = null;
    }
}
