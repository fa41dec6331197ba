/*
 * Stand-in for the ad SDK's native ad listener (the SDK's core is not in this tree): the loaded ads, their
 * exposure and render failures, and a failed load.
 */
package com.calrizo.ad.listener;

import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.model.AdExposeData;

import java.util.List;

public interface AdExposeListener extends AdErrorListener {
    void onAdExpose(BaseAd ad);

    void onAdReceive(List dataList);

    void onRenderFailed(AdExposeData adData, AdError error);
}
