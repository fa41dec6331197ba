package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad-mediation SDK's feed native ad (outside code that no registry serves): the
 * parts the app lays out itself, and the click registration.
 */
public interface ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {

    int getPlatformIcon();

    String getCtaText();

    String getImageUrl();

    boolean hasMediaView();

    View getMediaView(ViewGroup container);

    void registerViewForInteraction(ViewGroup container, View... clickViews);
}
