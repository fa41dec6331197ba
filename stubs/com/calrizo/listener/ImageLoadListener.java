/*
 * Stand-in for the ad SDK's image-load callback (the SDK's core is not in this tree).
 */
package com.calrizo.listener;

public interface ImageLoadListener {
    void onLoadSuccess();

    void onLoadFailed();
}
