package cn.zalretro.adsuyi.ad.data;

/**
 * Stand-in for the ad-mediation SDK's loaded ad (outside code that no registry serves): the
 * platform it came from and its release state.
 */
public interface ADSuyiAdInfo {

    String getPlatform();

    void release();

    boolean isReleased();
}
