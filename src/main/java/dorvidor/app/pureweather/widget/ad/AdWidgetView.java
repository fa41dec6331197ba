/*
 * Hosts a vertical RecyclerView of native ads inside a FrameLayout and loads them through the ad
 * SDK. A caller first picks the hosting screen with loadAdWithFragment or loadAdWithActivity,
 * which create the native ad object and then call loadAd. loadAd sizes the request from the view's
 * measured width and registers a listener. Received ads go into the shared NativeAdAdapter, while
 * render failures and closes remove the ad from it. Failures and closes are both reported through
 * the optional OnLoadFailedListener.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.constant.AdRequestConfig;

import java.util.List;

public class AdWidgetView extends FrameLayout {

    /**
     * Created by either loadAdWith method and then used by loadAd. It stays null until one of them
     * has run, so loadAd must not be called first on its own.
     */
    private ADSuyiNativeAd nativeAd;

    /**
     * Optional; each callback that reaches it checks for null first.
     */
    private OnLoadFailedListener eventListener;

    private RecyclerView recyclerView;

    /**
     * Single adapter that holds the shown ads; the SDK listener adds to it and removes from it.
     */
    private NativeAdAdapter adapter;

    public AdWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so findViewById on the next line can reach the list.
        LayoutInflater.from(context).inflate(R.layout.widget_ad, this, true);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);

        adapter = new NativeAdAdapter(context);

        recyclerView.setAdapter(adapter);
    }

    public void loadAdWithFragment(Fragment fragment, String adPosId) {
        nativeAd = new ADSuyiNativeAd(fragment);
        loadAd(adPosId);
    }

    public void loadAdWithActivity(FragmentActivity activity, String adPosId) {
        nativeAd = new ADSuyiNativeAd(activity);
        loadAd(adPosId);
    }

    /**
     * Builds the request parameters and a new listener, then starts the request. The width comes
     * from getMeasuredWidth, which is 0 until the view has been measured, so calling this before
     * layout sends a zero width.
     */
    public void loadAd(String adPosId) {

        int width = this.getMeasuredWidth();

        // Only the width comes from the view; the height is given as 0.
        ADSuyiAdSize adViewSize = new ADSuyiAdSize(width, 0);

        // Media width is the view width less 24dp converted to pixels. For example, 1080 px at
        // density 2.0 gives 1080 − 48 = 1032 px.
        int mediaViewSizeWidth = (int) (width - getResources().getDisplayMetrics().density * 24.0F);
        ADSuyiAdSize mediaViewSize = new ADSuyiAdSize(mediaViewSizeWidth);

        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                .adSize(adViewSize)
                .nativeAdMediaViewSize(mediaViewSize)
                .nativeAdPlayWithMute(AdRequestConfig.playWithMute)
                .build();

        nativeAd.setLocalExtraParams(extraParams);
        nativeAd.setOnlySupportPlatform(AdRequestConfig.onlySupportPlatform);
        nativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                // Clicks are forwarded to AdManager; exposure callbacks do nothing.
                clicked((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                closed((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                exposed((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {

                // The error may be null, and it is logged only when present, but the listener is
                // told either way.
                if (adSuyiError != null) {
                    Log.d("AdLog", "onAdFailed: " + adSuyiError.toString());
                }

                if (eventListener != null) {
                    eventListener.onLoadFailed();
                }
            }

            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> list) {

                // Only the first ad is logged, but the whole list is handed to the adapter.
                ADSuyiNativeAdInfo adInfo = list.get(0);
                Log.d("AdLog", "..getPlatform: " + adInfo.getPlatform());
                Log.d("AdLog", "..isVideo: " + adInfo.isVideo());
                Log.d("AdLog", "..isNativeExpress: " + adInfo.isNativeExpress());

                adapter.addAds(list);
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo, ADSuyiError adSuyiError) {
                Log.d("AdLog", "onRenderFailed: " + adSuyiError.toString());

                // An ad that fails to render is released and dropped from the list before the
                // listener is told, so it no longer takes a row.
                adapter.removeAd(adSuyiNativeAdInfo);
                if (eventListener != null) {
                    eventListener.onLoadFailed();
                }
            }

            public void exposed(ADSuyiNativeAdInfo adInfo) {
            }

            public void clicked(ADSuyiNativeAdInfo adInfo) {
                AdManager.onNativeAdClicked();
            }

            // Closing an ad removes it the same way a render failure does and also calls
            // onLoadFailed. The listener therefore fires both for failed loads and for closes.
            public void closed(ADSuyiNativeAdInfo adInfo) {
                adapter.removeAd(adInfo);

                if (eventListener != null) {
                    eventListener.onLoadFailed();
                }
            }
        });

        nativeAd.loadAd(adPosId, 1);
    }

    /**
     * Replaces any earlier listener. Passing null stops failure callbacks, because each call site
     * checks for null.
     */
    public void setOnEventListener(OnLoadFailedListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface OnLoadFailedListener {
        void onLoadFailed();
    }
}
