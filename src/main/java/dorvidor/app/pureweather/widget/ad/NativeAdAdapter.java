/*
 * Turns a list of native ad infos into RecyclerView rows and picks one of three row layouts for
 * each ad. getItemViewType sorts each ad into template (express), feed with media, or feed with
 * image. onCreateViewHolder then builds the matching holder, and onBindViewHolder dispatches by
 * holder class to bind the SDK views. Feed holders share the binding of the platform icon, the
 * call-to-action text and click registration, and leave only the image or media content to
 * subclasses. The list changes only through addAds and removeAd, and removeAd also releases the
 * ad.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bumptech.glide.Glide;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct.
     */
    private final int VIEW_TYPE_AD_IMAGE = 1;
    private final int VIEW_TYPE_AD_MEDIA = 2;
    private final int VIEW_TYPE_AD_EXPRESS = 3;

    /**
     * Order here is row order; the host view changes it only through addAds and removeAd.
     */
    private List<ADSuyiNativeAdInfo> items = new ArrayList<>();

    private static class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        ExpressAdViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_express_ad, parent, false));
        }

        public void bindExpressAd(final ADSuyiNativeExpressAdInfo adapterAdInfo) {
            // Ads already released, for example by removeAd, are skipped, so a released object is
            // never bound.
            if (ADSuyiAdUtil.adInfoIsRelease(adapterAdInfo)) return;
            attachVideoListener(adapterAdInfo);
            // 模版广告拆分
            View nativeAdView = adapterAdInfo.getNativeExpressAdView((ViewGroup) itemView);
            // The express view is added into the row root, and the ad is then rendered against
            // that same root.
            ADSuyiViewUtil.addAdViewToAdContainer((ViewGroup) itemView, nativeAdView);
            // 模版广告渲染
            adapterAdInfo.render((ViewGroup) itemView);
        }
    }

    private abstract static class FeedAdViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout adContainer;
        private final ImageView adTarget;
        private final TextView adType;

        FeedAdViewHolder(@NonNull ViewGroup parent, @LayoutRes int resId) {
            super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));

            adContainer = itemView.findViewById(R.id.rlAdContainer);
            adTarget = itemView.findViewById(R.id.ivAdTarget);
            adType = itemView.findViewById(R.id.tvAdType);
        }

        /**
         * Binding order: skip released ads, attach the video listener, fill the subclass content,
         * set the icon and CTA text, and finally register the row, container and CTA view for
         * interaction.
         */
        void bindFeedAd(Context context, ADSuyiNativeFeedAdInfo adapterAdInfo) {
            if (ADSuyiAdUtil.adInfoIsRelease(adapterAdInfo)) return;
            attachVideoListener(adapterAdInfo);
            // 添加资源
            bindAdContent(context, adapterAdInfo);
            adTarget.setImageResource(adapterAdInfo.getPlatformIcon());
            adType.setText(adapterAdInfo.getCtaText());
            // 注册视图
            adapterAdInfo.registerViewForInteraction((ViewGroup) itemView, adContainer, adType);
        }

        /**
         * Fills the ad-specific content. It is called by bindFeedAd after the release check and
         * the video listener.
         */
        protected abstract void bindAdContent(Context context, ADSuyiNativeFeedAdInfo adapterAdInfo);
    }

    private static class ImageAdViewHolder extends FeedAdViewHolder {
        private final ImageView image;

        ImageAdViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_native_ad_native_ad);
            image = itemView.findViewById(R.id.ivImage);
        }

        @Override
        protected void bindAdContent(Context context, ADSuyiNativeFeedAdInfo adapterAdInfo) {
            // Loads the ad's image URL into the row with Glide, using the adapter's context.
            Glide.with(context).load(adapterAdInfo.getImageUrl()).into(image);
        }
    }

    private static class MediaAdViewHolder extends FeedAdViewHolder {

        private final FrameLayout mediaContainer;

        MediaAdViewHolder(@NonNull ViewGroup parent) {

            super(parent, R.layout.item_native_ad_native_ad_media);

            mediaContainer = itemView.findViewById(R.id.flMediaContainer);
        }

        @Override
        protected void bindAdContent(Context context, ADSuyiNativeFeedAdInfo adapterAdInfo) {
            // 视频播放广告拆分
            View mediaAdView = adapterAdInfo.getMediaView(mediaContainer);
            // The SDK media view is placed inside the dedicated frame rather than the row root, so
            // the shared icon and CTA views stay in place.
            ADSuyiViewUtil.addAdViewToAdContainer(mediaContainer, mediaAdView);
        }
    }

    /**
     * Context passed to each feed holder and used by Glide when binding image rows.
     */
    private final Context context;

    public NativeAdAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only video ads get a listener, and each of its callbacks just logs under the AdLog tag. Both
     * express and feed binding call this before the ad view is added.
     */
    private static void attachVideoListener(ADSuyiNativeAdInfo adapterAdInfo) {
        if (adapterAdInfo.isVideo()) {
            adapterAdInfo.setVideoListener(new ADSuyiNativeVideoListener() {
                @Override
                public void onVideoLoad(ADSuyiAdInfo adSuyiAdInfo) {
                    loaded((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoError(ADSuyiAdInfo adSuyiAdInfo, ADSuyiError adSuyiError) {
                    error((ADSuyiNativeAdInfo) adSuyiAdInfo, adSuyiError);
                }

                @Override
                public void onVideoStart(ADSuyiAdInfo adSuyiAdInfo) {
                    started((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoPause(ADSuyiAdInfo adSuyiAdInfo) {
                    paused((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoComplete(ADSuyiAdInfo adSuyiAdInfo) {
                    completed((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                public void loaded(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoLoad.... ");

                }

                public void error(ADSuyiNativeAdInfo adInfo, ADSuyiError adError) {
                    Log.d("AdLog", "onVideoError.... " + adError.toString());

                }

                public void started(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoStart.... ");
                }

                public void paused(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoPause.... ");
                }

                public void completed(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoComplete.... ");
                }
            });
        }
    }

    /**
     * Releases the SDK object before dropping it from the list, then refreshes every row because
     * the removed position is not looked up.
     */
    public void removeAd(ADSuyiNativeAdInfo adInfo) {
        adInfo.release();
        items.remove(adInfo);
        notifyDataSetChanged();
    }

    public void addAds(List<ADSuyiNativeAdInfo> list) {
        // If the list was empty, every row is refreshed; otherwise only the new range is
        // announced. For example, with 2 ads already shown and 3 added, this reports 3 items
        // inserted at position 2.
        int startPosition = items.size();
        items.addAll(list);
        if (startPosition <= 0) {
            notifyDataSetChanged();
        }else {
            notifyItemRangeInserted(startPosition, items.size() - startPosition);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ADSuyiNativeAdInfo adInfo = items.get(position);

        // Express ads map to the template type. Any other ad is cast to a feed ad and split by
        // whether it has a media view.
        if (adInfo.isNativeExpress()) {
            return VIEW_TYPE_AD_EXPRESS;
        }else {
            return ((ADSuyiNativeFeedAdInfo) adInfo).hasMediaView() ? VIEW_TYPE_AD_MEDIA : VIEW_TYPE_AD_IMAGE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ADSuyiNativeAdInfo adInfo = items.get(position);
        // Dispatch uses the holder's class, not the view type, so it relies on onCreateViewHolder
        // having built the holder from getItemViewType for the same ad.
        if (viewHolder instanceof FeedAdViewHolder) {
            ((FeedAdViewHolder) viewHolder).bindFeedAd(context, (ADSuyiNativeFeedAdInfo) adInfo);
        } else if (viewHolder instanceof ExpressAdViewHolder) {
            ((ExpressAdViewHolder) viewHolder).bindExpressAd((ADSuyiNativeExpressAdInfo) adInfo);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_AD_IMAGE:
                return new ImageAdViewHolder(parent);
            case VIEW_TYPE_AD_MEDIA:
                return new MediaAdViewHolder(parent);
            // Any unknown view type falls through to the express holder.
            case VIEW_TYPE_AD_EXPRESS:
            default:
                return new ExpressAdViewHolder(parent);
        }
    }
}
