/*
 * Stand-in for the ad SDK's ad-object base (the SDK's core is not in this tree): the context the
 * ad's views are built in.
 */
package com.calrizo.ad;

import android.content.Context;

public abstract class BaseAd {
    private final Context context;

    protected BaseAd(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
