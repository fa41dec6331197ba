/*
 * Stand-in for the ad SDK's bitmap helper (the SDK's core is not in this tree): the blur is a
 * scale down and back up, which softens the picture; the radius is ignored.
 */
package com.calrizo.biz.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap blur(Bitmap bitmap, float scale, int radius) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
