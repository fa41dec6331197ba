/*
 * Stand-in for the ad SDK's image-load target (the SDK's core is not in this tree).
 */
package com.calrizo.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageTarget {
    void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageResult source);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
