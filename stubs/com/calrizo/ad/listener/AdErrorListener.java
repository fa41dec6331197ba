/*
 * Stand-in for the ad SDK's failure listener (the SDK's core is not in this tree).
 */
package com.calrizo.ad.listener;

import com.calrizo.ad.error.AdError;

public interface AdErrorListener {
    void onAdFailed(AdError error);
}
