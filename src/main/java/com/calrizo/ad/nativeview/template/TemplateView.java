/*
 * Shared base for the template ad views: holds the config, the ad data and the views that
 * subclasses look up. The constructor calls the subclass initLayout; create then sets the image
 * callback and calls bindData, which fills text, loads the image, registers the close view and
 * hands the card to the ad data for clicks. Subclasses that fill mediaContainer then call
 * showInteraction, which adds a slide overlay or a blurred-image overlay. destroy releases both
 * overlays and drops references.
 */
package com.calrizo.ad.nativeview.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.CalrizoSdk;
import com.calrizo.ad.model.AdExposeData;
import com.calrizo.ad.template.config.TemplateConfig;
import com.calrizo.biz.utils.BitmapUtils;
import com.calrizo.biz.widget.slideanimalview.SlideAnimalView;
import com.calrizo.core.widget.blur.BlurView;
import com.calrizo.imageloader.CacheStrategy;
import com.calrizo.imageloader.ImageLoader;
import com.calrizo.imageloader.ImageTarget;
import com.calrizo.listener.ImageLoadListener;
import com.calrizo.util.Logger;

public abstract class TemplateView extends RelativeLayout {
    protected TemplateConfig templateConfig;
    protected AdExposeData adModel;
    protected Context context;
    protected ImageView mediaImage;
    protected ImageView closeImage;
    protected ImageView blurImage;
    protected TextView adTargetText;
    protected TextView sourceText;
    protected TextView titleText;
    protected TextView descText;
    protected TextView actionText;
    protected FrameLayout mediaContainer;
    protected RelativeLayout adContainer;
    protected RelativeLayout innerContainer;
    protected View rootView;
    protected BlurView blurView;

    /**
     * Card size set by a subclass's initLayout; loadBlurImage passes these to BlurView.show. They
     * stay 0 if a subclass never sets them.
     */
    protected int viewWidth;
    protected int viewHeight;

    private ImageLoadListener imageLoaderCallback;
    private SlideAnimalView slideView;

    public TemplateView(Context context, TemplateConfig config, AdExposeData adModel) {
        super(context);
        this.templateConfig = config;
        this.adModel = adModel;
        this.context = context;

        // initLayout runs before the subclass constructor body and before its field initializers,
        // so any subclass field it writes must have no initializer or it would be reset. The
        // getNativeView result is discarded.
        initLayout();
        getNativeView();
    }

    /**
     * Maps 0 to 4 onto the five templates; any other index returns null without binding. The
     * callback is set before bindData because bindData passes it to the image loader.
     */
    public static TemplateView create(Context context,int templateIndex,TemplateConfig templateConfig,AdExposeData adModel,ImageLoadListener imageLoaderCallback){
        TemplateView view = null;
        switch (templateIndex){
            case 0:
                view = new PicFlowView(context,templateConfig, adModel);
                break;
            case 1:
                view = new TopPicFlowView(context,templateConfig, adModel);
                break;
            case 2:
                view = new LeftPicFlowView(context, templateConfig, adModel);
                break;
            case 3:
                view = new RightPicFlowView(context, templateConfig, adModel);
                break;
            case 4:
                view = new BottomPicFlowView(context, templateConfig, adModel);
                break;
        }
        if(view != null){
            Logger.debug("setADSuyiImageLoaderCallback base "+imageLoaderCallback);
            view.setADSuyiImageLoaderCallback(imageLoaderCallback);
            view.bindData();
        }
        return view;
    }

    /**
     * radius is in px. Color.parseColor throws IllegalArgumentException on malformed strings, so
     * config colors such as the default #00FFFFFF must be valid.
     */
    public GradientDrawable createBackground(int radius, String color) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);// 设置矩形
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);// 线性渐变
        gd.setCornerRadius(radius); // 设置四个角的弧度
        gd.setColor(Color.parseColor(color)); // 设置颜色
        return gd;
    }


    /**
     * 初始化布局
     */
    public abstract void initLayout();

    /**
     * 展示交互
     */
    public void showInteraction(int mediaWidth, int mediaHeight) {
        // Returns early for layouts that never set mediaContainer, such as LeftPicFlowView, and
        // when the ad carries no info.
        if (mediaContainer == null || adModel.getAdInfo() == null) {
            return;
        }
        int interactionType = adModel.getAdInfo().getInteractionType();
        int clickType = adModel.getAdInfo().getClickType();
        // 滑动交互，或模糊图交互
        if (interactionType == 2 && (clickType == 22 || clickType == 23)) {
            // Slide overlay only for interaction type 2 with click type 22 or 23, blur overlay for
            // type 4; every other combination adds nothing.
            addSlideView(mediaWidth, mediaHeight, clickType);
        } else if (interactionType == 4) {
            loadBlurImage(mediaWidth, mediaHeight);
        }
    }

    public void addSlideView(int mediaWidth, int mediaHeight, int clickType) {
        if (slideView == null) {
            // Built once; later calls do nothing while slideView is set. The last argument is half
            // the media height for click type 23, otherwise mediaHeight / 5 * 3 with the integer
            // division done first, e.g. 405 gives 202 or 243.
            slideView = new SlideAnimalView(mediaContainer.getContext(), mediaWidth, mediaHeight, clickType, R.string.calrizo_slide_to_learn_more, clickType == 23 ? mediaHeight / 2 : mediaHeight / 5 * 3);
            slideView.setOnSlideClickListener(new SlideAnimalView.OnSlideClickListener() {
                @Override
                public void onSlide(ViewGroup view, float x, float y) {
                    adModel.handleAdView(view);
                }
            });
            // For video ads the overlay is hidden right away, and showSlideView makes it visible.
            if (adModel.isVideo()) {
                hideSlideView();
            }
            mediaContainer.addView(slideView);
        }
    }


    /**
     * 绑定数据
     */
    public void bindData() {
        if (adModel == null) {
            return;
        }

        //标题，描述
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            if (titleText != null) {
                titleText.setText(adModel.getTitle());
            }
        } else {
            if (titleText != null && adModel.getAdInfo() != null) {
                titleText.setText(adModel.getAdInfo().getSource());
            }
        }
        if(descText != null) {
            descText.setText(adModel.getDesc());
        }

        //图片加载
        if (mediaImage != null && CalrizoSdk.getInstance().getContext() != null) {
            CalrizoSdk.getInstance().getImageLoader().loadImage(CalrizoSdk.getInstance().getContext(), adModel.getImageUrl(), mediaImage, imageLoaderCallback);
        }

        if (closeImage != null) {
            adModel.registerCloseView(closeImage);
        }

        // Registers the whole card with the ad data; the slide and blur overlays pass their own
        // views the same way.
        adModel.handleAdView(this);

        if (adTargetText != null && adModel.getAdInfo() != null) {
            adTargetText.setText(adModel.getAdInfo().getAdTarget());
        }
        // sourceText becomes visible only when a source is present; otherwise its inflated
        // visibility stays.
        if (sourceText != null && adModel.getAdInfo() != null && !TextUtils.isEmpty(adModel.getAdInfo().getSource())) {
            sourceText.setText(adModel.getAdInfo().getSource());
            sourceText.setVisibility(VISIBLE);
        }

        if (actionText != null){
            actionText.setText(adModel.getActionText());
        }

    }


    public void loadBlurImage(int width, int height) {
        // Skipped for video ads and when no blurImage exists, which is the case unless the
        // subclass bindData created one.
        if (adModel == null || adModel.isVideo() || blurImage == null) {
            return;
        }
        blurView = new BlurView(getContext());
        // Loads a separate copy in RGB_565 without reading or writing the memory cache, so this
        // bitmap is not shared with the load the subclass has already started for the same URL
        // into blurImage.
        ImageLoader.with(getContext()).load(adModel.getImageUrl()).config(Bitmap.Config.RGB_565).memoryPolicy(CacheStrategy.NO_CACHE, CacheStrategy.NO_STORE).into(new ImageTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageResult source) {
                // The callback can therefore receive results from both loads of this URL.
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadSuccess();
                }
                if (blurImage != null) {
                    blurImage.setImageBitmap(bitmap);
                }
                try {
                    if (blurView != null && mediaContainer != null) {
                        // The overlay is sized with viewWidth and viewHeight. Any exception while
                        // blurring or adding the overlay is swallowed, leaving the plain image in
                        // place.
                        blurView.show(BitmapUtils.blur(bitmap, 0.2f, 10), viewWidth, viewHeight, new BlurView.OnBlurClickListener() {
                            @Override
                            public void onBlurClick(ViewGroup view) {
                                if (adModel != null) {
                                    adModel.handleAdView(view);
                                }
                            }
                        });
                        mediaContainer.addView(blurView);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onBitmapFailed(Drawable d) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadFailed();
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * 隐藏滑动箭头
     */
    public void hideSlideView() {
        // Does nothing before addSlideView has created the overlay.
        if (slideView != null) {
            slideView.setVisibility(GONE);
        }
    }

    public void showSlideView() {
        if (slideView != null) {
            slideView.setVisibility(VISIBLE);
        }
    }

    public void stopBlurView() {
        if (blurView != null) {
            blurView.stop();
        }
    }

    /**
     * Releases the overlays and drops the references; the views themselves stay attached to
     * mediaContainer.
     */
    public void destroy() {
        if (slideView != null) {
            slideView.release();
            slideView = null;
        }

        if (blurView != null) {
            blurView.stop();
            blurView = null;
        }

        blurImage = null;

        imageLoaderCallback = null;
    }

    /**
     * Returns whatever create set, or null if none was given or after destroy.
     */
    public ImageLoadListener getADSuyiImageLoaderCallback() {
        return imageLoaderCallback;
    }

    public abstract View getNativeView();

    public void setADSuyiImageLoaderCallback(ImageLoadListener callback) {
        this.imageLoaderCallback = callback;
    }
}
