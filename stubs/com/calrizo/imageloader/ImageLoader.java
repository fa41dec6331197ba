/*
 * Stand-in for the ad SDK's image loader (the SDK's core is not in this tree): decodes a local
 * file (a path or a file:// URL) on a background thread and answers on the main thread; any other
 * URL, or a file that does not decode, is reported as failed. The cache policy is accepted and ignored.
 */
package com.calrizo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.calrizo.listener.ImageLoadListener;

public class ImageLoader {
    public static class ImageResult {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public ImageLoader memoryPolicy(CacheStrategy policy, CacheStrategy additional) {
        return this;
    }

    public void into(final ImageTarget target) {
        final String path = url == null ? "" : url.startsWith("file://") ? url.substring(7) : url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                Bitmap decoded = null;
                try {
                    decoded = path.startsWith("/") ? BitmapFactory.decodeFile(path, options) : null;
                } catch (RuntimeException e) {
                    // reported as failed below
                }
                final Bitmap bitmap = decoded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            target.onBitmapLoaded(bitmap, new ImageResult());
                        } else {
                            target.onBitmapFailed(null);
                        }
                    }
                });
            }
        }).start();
    }

    public void loadImage(Context context, String url, final ImageView imageView, final ImageLoadListener listener) {
        load(url).into(new ImageTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, ImageResult source) {
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onBitmapFailed(android.graphics.drawable.Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
            }
        });
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, null);
    }
}
