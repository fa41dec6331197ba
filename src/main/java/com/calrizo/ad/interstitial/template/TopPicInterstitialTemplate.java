/*
 * Interstitial template with a picture, or a view supplied by the ad, in a 16:9 frame above title,
 * description and action text. The one-shot pre-draw listener sizes the frame and container to
 * 16:9 from the measured dimension, then adds a slide view inside the frame when the payload asks
 * for one. loadImage fills the frame instead of picView, and bindData adds the action label after
 * the base text binding. In portrait, initViews also posts showActionBar 800 ms later for every
 * ad, while landscape gets no bar.
 */
package com.calrizo.ad.interstitial.template;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.CalrizoSdk;
import com.calrizo.ad.data.AdBaseData;
import com.calrizo.ad.splash.AdContainer;
import com.calrizo.biz.widget.slideanimalview.SlideAnimalView;
import com.calrizo.util.ScreenUtils;
import com.calrizo.util.ViewUtils;

public class TopPicInterstitialTemplate extends BaseInterstitialTemplate {
    /**
     * Holds the image or ad view plus any slide view; the pre-draw pass fixes its size.
     */
    protected FrameLayout frameContainer;
    protected TextView actionText;

    public TopPicInterstitialTemplate(AdContainer adContainer, AdBaseData adData) {
        super(adContainer, adData);
    }

    /**
     * Only interaction type 2 with style 22 or 23 adds a slide view; other interaction types get
     * no widget in this template, in either orientation.
     */
    private void layoutSlide(int slideWidth, int slideHeight) {
        if (frameContainer != null && adData != null && adData.getAdData() != null) {
            int interactionType = adData.getAdData().getInteractionType();
            if (interactionType == 2) {
                int gestureType = adData.getAdData().getInteractionStyle();
                if (gestureType == 22 || gestureType == 23) {
                    addSlideView(frameContainer, slideWidth, slideHeight, gestureType);
                }
            }
        }
    }

    /**
     * The slide view covers the whole frame. Style 23 places the path at mid-height and other
     * styles at three fifths. A completed slide reports the click container, and the close view is
     * handed to the slide view through setClickView.
     */
    private void addSlideView(ViewGroup parent, int slideWidth, int slideHeight, int gestureType) {
        // For example, a 506 px height puts the path at 506/5*3 = 301, or 253 for style 23.
        int pathPosY = slideHeight / 5 * 3;
        if (gestureType == 23) {
            pathPosY = slideHeight / 2;
        }
        slideView = new SlideAnimalView(parent.getContext(), slideWidth, slideHeight, gestureType, R.string.calrizo_slide_to_learn_more, pathPosY);
        slideView.setOnSlideClickListener(new SlideAnimalView.OnSlideClickListener() {
            @Override
            public void onSlide(ViewGroup view, float x, float y) {
                if (clickListener != null) {
                    clickListener.onClickView(getClickContainer());
                }
            }
        });
        slideView.setClickView(getCloseView());
        parent.addView(slideView, ViewUtils.createSlideParams(slideWidth, slideHeight));
    }

    /**
     * Runs inside the base constructor. The posted Runnable reads templateView when it runs 800 ms
     * later on the calling thread's looper, and showActionBar takes the click listener as it
     * stands at that moment.
     */
    @Override
    public void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ScreenUtils.isLandscape(context)) {
            templateView = (ViewGroup) layoutInflater.inflate(R.layout.calrizo_interstitial_template_style_top_pic_landscape, adContainer, false);
        } else {
            templateView = (ViewGroup) layoutInflater.inflate(R.layout.calrizo_interstitial_template_style_top_pic, adContainer, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showActionBar(templateView, ScreenUtils.dp2px(60), ScreenUtils.dp2px(20), ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }, 800L);
        }
        clickContainer = templateView.findViewById(R.id.calrizo_interstitial_fl_click);
        interstitialContainer = templateView.findViewById(R.id.calrizo_interstitial_container);
        frameContainer = templateView.findViewById(R.id.calrizo_interstitial_fl_container);
        descText = templateView.findViewById(R.id.calrizo_interstitial_tv_desc);
        titleText = templateView.findViewById(R.id.calrizo_interstitial_tv_title);
        targetText = templateView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = templateView.findViewById(R.id.calrizo_banner_tv_ad_source);
        closeView = templateView.findViewById(R.id.calrizo_interstitial_iv_close);
        actionText = templateView.findViewById(R.id.calrizo_interstitial_tv_action);
    }

    @Override
    public View getRootView() {
        return templateView;
    }

    /**
     * Landscape keeps the measured height and widens the frame, so 540 px gives 540 * 16 / 9 =
     * 960. Portrait keeps the width, so 1080 px gives 1080 * 9 / 16 = 607, with integer division
     * dropping the .5. In both cases the container width follows the frame, and the slide view is
     * sized from these numbers.
     */
    @Override
    public void observePreDraw() {
        frameContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = frameContainer.getViewTreeObserver();
                if (!observer.isAlive()) {
                    return true;
                }
                observer.removeOnPreDrawListener(this);
                int slideWidth;
                int slideHeight;
                if (ScreenUtils.isLandscape(context)) {
                    slideHeight = frameContainer.getHeight();
                    slideWidth = slideHeight * 16 / 9;
                    ViewGroup.LayoutParams lFrame = frameContainer.getLayoutParams();
                    lFrame.width = slideWidth;
                    frameContainer.setLayoutParams(lFrame);
                    ViewGroup.LayoutParams lContainer = interstitialContainer.getLayoutParams();
                    lContainer.width = slideWidth;
                    interstitialContainer.setLayoutParams(lContainer);
                } else {
                    slideWidth = frameContainer.getWidth();
                    slideHeight = slideWidth * 9 / 16;
                    ViewGroup.LayoutParams lFrame = frameContainer.getLayoutParams();
                    lFrame.height = slideHeight;
                    frameContainer.setLayoutParams(lFrame);
                    ViewGroup.LayoutParams lContainer = interstitialContainer.getLayoutParams();
                    lContainer.width = slideWidth;
                    interstitialContainer.setLayoutParams(lContainer);
                }
                layoutSlide(slideWidth, slideHeight);
                return true;
            }
        });
    }

    @Override
    public ImageView getCloseView() {
        return closeView;
    }

    @Override
    public ViewGroup getClickContainer() {
        return clickContainer;
    }

    /**
     * The base binding runs first and calls this class's loadImage; the action label is set
     * afterwards from the payload action text.
     */
    @Override
    public void bindData() {
        super.bindData();
        if (adData.getAdData() != null) {
            actionText.setText(adData.getAdData().getActionText());
        }
    }

    /**
     * Uses the payload's own view when adData has one; otherwise a new centre-cropped ImageView is
     * filled through the SDK loader, with imageLoadListener reporting the result. The ImageView
     * branch adds a new child to frameContainer on every call, and picView stays null in this
     * template.
     */
    @Override
    public void loadImage() {
        if (adData == null || adData.getAdData() == null) {
            return;
        }
        if (adData.hasAdView()) {
            View adView = adData.createAdView(frameContainer);
            ViewUtils.addChildView(frameContainer, adView);
        } else {
            ImageView imageView = new ImageView(frameContainer.getContext());
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CalrizoSdk.getInstance().getImageLoader().loadImage(context, adData.getAdData().getImageUrl(), imageView, imageLoadListener);
            frameContainer.addView(imageView);
        }
    }
}
