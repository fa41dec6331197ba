/*
 * Dialog that lets the user set or remove a home page wallpaper image, with alpha and blur
 * settings. pick() closes it and opens the gallery. The results must then be passed into
 * onActivityResult with their request codes; it sends the chosen image to a crop activity that
 * writes a fixed file under the public Pictures folder, then reopens the dialog. confirm() stores
 * the slider values, loads that cropped file, blurs it if asked, saves the result into the app's
 * own external Pictures folder, turns the wallpaper flag on and posts
 * HomeWallpaperSwitchChangedEvent. clear() turns the flag off and posts the same event, and both
 * paths finish the activity.
 */
package dorvidor.app.pureweather.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrimex.app.core.util.display.ScreenUtils;
import com.velrimex.widget.dialog.base.BaseDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置首页壁纸的弹窗
 */
public class HomeImageDialog extends BaseDialog {

    @BindView(R.id.seek_alpha)
    AppCompatSeekBar mAlphaSeekBar;
    @BindView(R.id.seek_blur)
    AppCompatSeekBar mBlurSeekBar;

    /**
     * Launches the gallery and crop requests and is finished after confirm or clear.
     */
    private Activity activity;

    /**
     * Pending slider values; only confirm() writes them to AppSettings.
     */
    private int alphaProgress;
    private int blurProgress;

    public HomeImageDialog(Activity activity) {
        super(activity);

        this.activity = activity;
        // Not cancelable, so the dialog closes only through its own buttons.
        setCancelable(false);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_home_image;
    }

    /**
     * Request 51 is the gallery pick from pick(), and 52 is the crop from startCrop(); any other
     * code does nothing.
     */
    public void onActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 51:
                Uri uri = data.getData();

                File destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pureweather");
                // Creates the pureweather folder if it is missing. The crop output path built here
                // must match the one confirm() reads.
                if (!destinationDir.exists()) {
                    destinationDir.mkdir();
                }
                File destination = new File(destinationDir, "pure_weather_home_wallpaper_origin.png");

                startCrop(uri, destination);
                break;
            case 52:
                // 裁剪完成后重新显示弹窗
                show();
                break;
        }
    }

    @Override
    public void initView(View rootView) {
        alphaProgress = AppSettings.getWallpaperAlpha();
        mAlphaSeekBar.setProgress(alphaProgress);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is recorded only when a drag ends, not on each change.
                alphaProgress = seekBar.getProgress();
            }
        });

        blurProgress = AppSettings.getWallpaperBlur();
        mBlurSeekBar.setProgress(blurProgress);
        mBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurProgress = seekBar.getProgress();
            }
        });
    }

    @OnClick(R.id.btn_pick)
    public void pick() {
        dismiss();

        Intent popFromGalleryIntent = new Intent(Intent.ACTION_PICK, null);
        // Accepts any image type from external media; the result comes back under request code 51.
        popFromGalleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(popFromGalleryIntent, 51);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // The settings are stored before the image loads, so they persist even if saving the
        // bitmap fails later.
        AppSettings.setWallpaperAlpha(alphaProgress);
        AppSettings.setWallpaperBlur(blurProgress);

        File originWallpaper = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pureweather/pure_weather_home_wallpaper_origin.png");

        // Memory and disk caching are skipped because the source file keeps the same path across
        // crops, so a cached copy could be an older image.
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(activity)
                .asBitmap()
                .load(originWallpaper)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (blurProgress > 0) {
            // The blur radius equals the slider value, with a sampling factor of 3; at 0 the image
            // is used without blur.
            bitmapRequest = bitmapRequest.apply(RequestOptions.bitmapTransform(new BlurTransformation(blurProgress, 3)));
        }
        bitmapRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap wallpaper, Transition<? super Bitmap> transition) {
                // The file is written before the flag is turned on and the event is posted, so
                // listeners find the new image in place. A failed write keeps the dialog open.
                if (!saveWallpaper(wallpaper)) {
                    return;
                }

                AppSettings.setHomeWallpaperEnabled(true);

                EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());

                Toast.makeText(getContext(), "壁纸设置成功", Toast.LENGTH_SHORT).show();

                dismiss();
                activity.finish();
            }
        });
    }

    @OnClick(R.id.btn_clear)
    public void clear() {
        // Only the flag changes; the saved wallpaper files stay on disk.
        dismiss();

        AppSettings.setHomeWallpaperEnabled(false);

        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());

        activity.finish();
    }

    private boolean saveWallpaper(Bitmap bitmap) {
        // Fixed name in the app-specific external Pictures folder, overwritten on each confirm.
        // This file, not the crop output, holds the processed image.
        File wallpaper = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(wallpaper);
            // Writes the bitmap as PNG. Any exception while opening or writing makes the method
            // return false, so confirm keeps the dialog open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startCrop(Uri uri, File destination) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // The crop aspect ratio takes the first two values from ScreenUtils.getScreenSize as X and
        // Y.
        int[] aspect = ScreenUtils.getScreenSize(activity);
        intent.putExtra("aspectX", aspect[0]);
        intent.putExtra("aspectY", aspect[1]);

        // return-data false together with EXTRA_OUTPUT asks the crop activity to write into the
        // destination file instead of returning the bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
        activity.startActivityForResult(intent, 52);
    }

}
