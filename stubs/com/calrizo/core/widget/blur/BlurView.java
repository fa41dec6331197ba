/*
 * Stand-in for the ad SDK's blurred-cover view (the SDK's core is not in this tree): shows the
 * bitmap at the given size; a click on it reports to the listener.
 */
package com.calrizo.core.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BlurView extends FrameLayout {

    public interface OnBlurClickListener {
        void onBlurClick(ViewGroup view);
    }

    public BlurView(Context context) {
        super(context);
    }

    public void show(Bitmap bitmap, int width, int height, final OnBlurClickListener listener) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        addView(image, new LayoutParams(width, height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBlurClick(BlurView.this);
            }
        });
    }

    public void stop() {
        setOnClickListener(null);
    }
}
