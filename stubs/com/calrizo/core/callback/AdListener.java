/*
 * Stand-in for the ad SDK's ad listener (the SDK's core is not in this tree).
 */
package com.calrizo.core.callback;

import com.calrizo.ad.error.AdError;

public interface AdListener {
    void onAdFailed(AdError error);
}
