package cn.zalretro.adsuyi.ad.data;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;

/**
 * Stand-in for the ad-mediation SDK's native ad (outside code that no registry serves): either an
 * express ad or a feed ad, possibly a video.
 */
public interface ADSuyiNativeAdInfo extends ADSuyiAdInfo {

    boolean isVideo();

    boolean isNativeExpress();

    void setVideoListener(ADSuyiNativeVideoListener listener);
}
