/*
 * Stand-in for the ad SDK's entry point (the SDK's core is not in this tree): the application
 * context and the image loader the ad views use.
 */
package com.calrizo;

import android.content.Context;

import com.calrizo.imageloader.ImageLoader;

public class CalrizoSdk {
    private static final CalrizoSdk INSTANCE = new CalrizoSdk();

    public static CalrizoSdk getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.with(getContext());
    }

    public boolean isExposureCheckDisabled() {
        return false;
    }
}
