package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

/**
 * Stand-in for the ad-mediation SDK's native video callbacks (outside code that no registry
 * serves).
 */
public interface ADSuyiNativeVideoListener {

    void onVideoLoad(ADSuyiAdInfo adInfo);

    void onVideoError(ADSuyiAdInfo adInfo, ADSuyiError error);

    void onVideoStart(ADSuyiAdInfo adInfo);

    void onVideoPause(ADSuyiAdInfo adInfo);

    void onVideoComplete(ADSuyiAdInfo adInfo);
}
