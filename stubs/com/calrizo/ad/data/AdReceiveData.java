/*
 * Stand-in for the ad SDK's banner ad data (the SDK's core is not in this tree); it holds nothing.
 */
package com.calrizo.ad.data;

import com.calrizo.ad.base.BaseAd;

public class AdReceiveData extends BaseAd {
}
