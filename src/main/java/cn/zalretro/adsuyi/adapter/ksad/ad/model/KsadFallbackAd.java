package cn.zalretro.adsuyi.adapter.ksad.ad.model;

import cn.zalretro.adsuyi.bid.ADSuyiBidAd;

/**
 * A ksad ad bidding with a locally stored price in place of the eCPM it lacks.
 */
public class KsadFallbackAd implements ADSuyiBidAd {
    private final KsadAd ksadAd;
    /**
     * This is a double, unlike KsadBiddingAd's int price, so a stored fallback price can keep its
     * fraction.
     */
    private final double price;

    public KsadFallbackAd(KsadAd ksadAd, double price) {
        this.ksadAd = ksadAd;
        this.price = price;
    }

    @Override
    public double getPrice() {
        return price;
    }
}
