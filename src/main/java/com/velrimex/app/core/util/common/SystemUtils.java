/*
 * Starts system screens: a URL viewer, the live wallpaper preview for a given service, and a share
 * sheet for a PNG rendered from a view. Each method builds an intent and starts it from the given
 * context or activity.
 */
package com.velrimex.app.core.util.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 调起系统界面：浏览器、动态壁纸设置、分享。
 */
public class SystemUtils {

    /**
     * 用浏览器等打开 url；没有能处理的应用时抛出 ActivityNotFoundException，由调用方处理。
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开系统动态壁纸预览，并选中 service 对应的壁纸。
     */
    public static void openLiveWallpaperSettings(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 把 view 画成 PNG，存到 cacheDir/dir/fileName，再通过 FileProvider（authority）分享出去。
     * 还没有尺寸的 view（未添加到窗口）先按内容大小 measure/layout。
     */
    public static void shareViewAsImage(Activity activity, View view, String dir, String fileName, String authority) {
        // A view that is not yet laid out reports size 0, and measuring with UNSPECIFIED lets it
        // take its content size; a view still 0 wide or high makes createBitmap throw.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File folder = new File(activity.getCacheDir(), dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        // FileOutputStream replaces any file with the same name, so repeated shares with one
        // fileName overwrite the previous image.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        bitmap.recycle();

        // The authority must name a FileProvider whose paths cover this cache folder; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without storage access of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
