package cn.zalretro.adsuyi.adapter.ksad.ad.model;

import cn.zalretro.adsuyi.bid.ADSuyiBidAd;

/**
 * A ksad ad bidding with the eCPM it was loaded with.
 */
public class KsadBiddingAd implements ADSuyiBidAd {
    private final KsadAd ksadAd;
    private final int price;

    public KsadBiddingAd(KsadAd ksadAd, int price) {
        this.ksadAd = ksadAd;
        this.price = price;
    }

    @Override
    public double getPrice() {
        // The int price widens to double with no rounding; for example, 350 becomes 350.0.
        return price;
    }
}
