/*
 * Stand-in for the ad SDK's ad-view binder (the SDK's core is not in this tree).
 */
package com.calrizo.ad.binder;

import android.view.View;

public interface AdViewBinder {
    void bind(View view);

    void release();
}
