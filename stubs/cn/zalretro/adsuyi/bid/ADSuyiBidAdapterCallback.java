/*
 * Stand-in for the ad-mediation SDK's bid callback (outside code that no registry serves): an
 * adapter reports its bid, or the platform and error string of a failed one.
 */
package cn.zalretro.adsuyi.bid;

public interface ADSuyiBidAdapterCallback {

    void onSuccess(ADSuyiBidAd bidAd);

    void onFailed(String platform, String error);
}
