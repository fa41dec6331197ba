/*
 * Stand-in for the ad-mediation SDK's parallel-load callback (outside code that no registry
 * serves): an adapter reports that its load succeeded, or the platform and error string.
 */
package cn.zalretro.adsuyi.parallel.interf;

public interface ADSuyiParallelCallback {

    void onSuccess();

    void onFailed(String platform, String error);
}
