/*
 * Turns load results into the bidding callback, tagged "ksad": an ad with a positive ECPM succeeds
 * as a priced bid, a locally stored price can stand in when in debug sandbox mode, and anything
 * else fails. Once release is called, every later event is ignored.
 */
package cn.zalretro.adsuyi.adapter.ksad.listener;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadAd;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadBiddingAd;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadError;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadFallbackAd;
import cn.zalretro.adsuyi.adapter.ksad.util.PriceUtils;
import cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback;

public class KsadBidCallbackListener implements KsadLoadListener {
    private ADSuyiBidAdapterCallback callback;
    public KsadBidCallbackListener(ADSuyiBidAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(KsadError error) {
        if (callback == null) return;
        // A null error still produces a failure, with code -20110 and a fixed message in place of
        // the error's own.
        callback.onFailed("ksad", new ADSuyiError(error == null ? -20110 : error.getCode(),
                error == null ? "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a" : error.getMessage()).toString());
    }

    @Override
    public void onAdLoaded(KsadAd ksadAd) {
        if (callback == null) return;
        if (null == ksadAd) {
            callback.onFailed("ksad", new ADSuyiError(-1,"Request AD is null").toString());
            return;
        }
        int price = ksadAd.getECPM();
        // For example, an ECPM of 150 wraps the ad with price 150, while an ECPM of 0 or below
        // falls through to the sandbox path.
        if (price > 0) {
            KsadBiddingAd ksadBiddingAd = new KsadBiddingAd(ksadAd, price);
            callback.onSuccess(ksadBiddingAd);
        } else {
            // In debug sandbox mode a locally configured price may stand in for the missing bid
            if (PriceUtils.isDebugSandbox()) {
                KsadFallbackAd ksadFallbackAd = PriceUtils.createFallbackAd(ksadAd);
                if (ksadFallbackAd != null) {
                    callback.onSuccess(ksadFallbackAd);
                    return;
                }
            }
            // Reached when not in debug sandbox mode, or when the stored price is zero or less.
            callback.onFailed("ksad", new ADSuyiError(-20119,"\u5f53\u524d\u5e73\u53f0\u5e7f\u544a\u4f4d\u6ca1\u6709\u7ade\u4ef7\u6743\u9650").toString());
        }
    }

    @Override
    public void release() {
        callback = null;
    }
}
