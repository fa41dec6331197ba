package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad-mediation SDK's express (ready-drawn) native ad (outside code that no
 * registry serves): its view, then rendering it.
 */
public interface ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {

    View getNativeExpressAdView(ViewGroup container);

    void render(ViewGroup container);
}
