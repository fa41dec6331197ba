/*
 * Stand-in for the ad SDK's interstitial ad object (the SDK's core is not in this tree); it holds nothing.
 */
package com.calrizo.ad;

public class NativeAd {
}
