/*
 * Stand-in for the ad SDK's ad container (the SDK's core is not in this tree): the frame an ad
 * view is shown in.
 */
package com.calrizo.ad.splash;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContainer extends FrameLayout {

    public AdContainer(Context context) {
        super(context);
    }
}
