package cn.zalretro.adsuyi.adapter.ksad.ad.model;

/**
 * A loaded ksad ad, with the eCPM it bids.
 */
public interface KsadAd {

    /**
     * The eCPM is a whole number, so no fractional price can be expressed.
     */
    int getECPM();
}
