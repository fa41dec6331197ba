/*
 * Stand-in for the ad SDK's load listener for a single ad (the SDK's core is not in this tree).
 */
package com.calrizo.ad.listener;

import com.calrizo.ad.base.BaseAd;

public interface AdEventListener extends AdErrorListener {
    void onAdReceive(BaseAd ad);
}
