/*
 * Base for interstitial ad page templates: a subclass inflates its layout and picks its views in
 * initViews, then registers a one-time layout pass in observePreDraw. The base constructor calls
 * both, in that order, before the subclass constructor body runs. The static create method picks
 * the subclass by template number and hands it the image listener. Style and the click listener
 * arrive later through setters and are read afterwards: style by the layout pass, the listener
 * when a bar is built or a trigger fires. bindData fills the shared text fields and starts the
 * image load, showActionBar places a bar from createActionBar at the bottom of a parent, and
 * release drops the slide view and both listeners.
 */
package com.calrizo.ad.interstitial.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.CalrizoSdk;
import com.calrizo.ad.data.AdBaseData;
import com.calrizo.ad.splash.AdContainer;
import com.calrizo.biz.utils.AnimationUtils;
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.biz.widget.slideanimalview.SlideAnimalView;
import com.calrizo.ad.callback.DebouncedClickListener;
import com.calrizo.listener.ImageLoadListener;
import com.calrizo.util.ScreenUtils;

/**
 * @Description 插屏广告页面模板
 */
public abstract class BaseInterstitialTemplate {
    /**
     * Taken from adContainer in the constructor and used to inflate layouts and to load images.
     */
    protected Context context;
    protected AdContainer adContainer;
    protected ViewGroup templateView;
    protected ViewGroup actionBarView;
    protected ViewGroup clickContainer;
    protected SlideAnimalView slideView;

    protected RelativeLayout interstitialContainer;
    /**
     * Zero until setStyle is called; PicInterstitialTemplate treats 1 as the fitted 16:9 picture
     * and any other value as full screen.
     */
    protected int style;
    protected ImageLoadListener imageLoadListener;
    protected AdBaseData adData;
    protected DebouncedClickListener clickListener;
    protected ImageView picView;
    protected TextView targetText;
    protected TextView sourceText;
    protected TextView descText;
    protected TextView titleText;
    protected ImageView closeView;//关闭按钮


    /**
     * adContainer, adData and context are assigned before initViews because initViews inflates
     * with this context. Subclass fields are still at their defaults while initViews and
     * observePreDraw run, so those overrides can rely only on what the base has set.
     */
    public BaseInterstitialTemplate(AdContainer adContainer, AdBaseData adData) {
        this.adContainer = adContainer;
        this.adData = adData;
        this.context = adContainer.getContext();
        initViews();
        observePreDraw();
    }

    /**
     * Template 1 builds the picture layout, 2 the top-picture layout and 4
     * FourthInterstitialTemplate; any other number, 3 included, returns null with no listener set.
     */
    public static BaseInterstitialTemplate create(AdContainer adContainer, int template, AdBaseData adData, ImageLoadListener imageLoadListener) {
        BaseInterstitialTemplate adInterstitialTemplate = null;
        switch (template) {
            case 1:
                adInterstitialTemplate = new PicInterstitialTemplate(adContainer, adData);
                break;
            case 2:
                adInterstitialTemplate = new TopPicInterstitialTemplate(adContainer, adData);
                break;
            case 4:
                adInterstitialTemplate = new FourthInterstitialTemplate(adContainer, adData);
                break;
        }
        if (adInterstitialTemplate != null) {
            adInterstitialTemplate.setImageLoadListener(imageLoadListener);
        }
        return adInterstitialTemplate;
    }

    public abstract void initViews();

    /**
     * A width of MATCH_PARENT makes the bar fill the parent minus equal left and right margins. A
     * positive value gives a fixed pixel width.
     */
    public void showActionBar(ViewGroup parentView, int bottomMargin, int leftMargin, int width) {
        if (parentView == null) {
            return;
        }
        actionBarView = createActionBar();
        actionBarView.setOnClickListener(clickListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, parentView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, parentView.getId());
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        parentView.addView(actionBarView, layoutParams);
        actionBarView.setAnimation(AnimationUtils.getActionBarAnimation());
    }

    /**
     * Stored for later use: showActionBar copies it when the bar is built, while subclass trigger
     * callbacks read the field when the event happens, so clearing it in release silences them.
     */
    public void setClickListener(DebouncedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public abstract View getRootView();

    public void setStyle(int style) {
        this.style = style;
    }

    public void onLayoutChanged(int width, int height) {

    }

    public abstract void observePreDraw();

    public abstract ImageView getCloseView();

    public abstract ViewGroup getClickContainer();

    /**
     * loadImage runs first. Title, description and target text are copied only into views a
     * subclass has found, and only when the ad payload exists. The source label is filled and made
     * visible only for a non-empty source; otherwise its visibility stays as the layout set it.
     */
    public void bindData() {
        loadImage();
        if (adData != null && titleText != null && adData.getAdData() != null) {
            titleText.setText(adData.getAdData().getTitle());
        }
        if (adData != null && descText != null && adData.getAdData() != null) {
            descText.setText(adData.getAdData().getDesc());
        }
        if (adData != null && targetText != null && adData.getAdData() != null) {
            targetText.setText(adData.getAdData().getAdTarget());
        }
        if (adData != null && sourceText != null && adData.getAdData() != null && !TextUtils.isEmpty(adData.getAdData().getAdSource())) {
            sourceText.setText(adData.getAdData().getAdSource());
            sourceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the payload image into picView through the SDK loader and passes imageLoadListener so
     * the result is reported; skipped when the subclass found no picView.
     */
    public void loadImage() {
        if (adData != null && picView != null && adData.getAdData() != null) {
            CalrizoSdk.getInstance().getImageLoader().loadImage(picView.getContext(), adData.getAdData().getImageUrl(), picView, imageLoadListener);
        }
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onReset() {

    }

    /**
     * Frees the slide animation and drops the references a later callback could reach; subclass
     * trigger handlers test the listener for null, so triggers after release do nothing.
     */
    public void release() {
        if (slideView != null) {
            slideView.release();
            slideView = null;
        }
        actionBarView = null;
        clickListener = null;
        imageLoadListener = null;
    }

    /**
     * Inflates against adContainer without attaching, so the real layout params come from
     * showActionBar. The icon gets 10 dp rounded corners and is shown only when the payload has an
     * icon with a non-empty URL. With no payload the texts keep their inflated defaults.
     */
    public ViewGroup createActionBar() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup actionBar = (ViewGroup) layoutInflater.inflate(R.layout.calrizo_interstitial_template_style_action_bar, adContainer, false);
        TextView title = actionBar.findViewById(R.id.calrizo_library_tv_title);
        TextView desc = actionBar.findViewById(R.id.calrizo_library_tv_desc);
        TextView action = actionBar.findViewById(R.id.calrizo_library_tv_action);
        RoundedImageView icon = actionBar.findViewById(R.id.calrizo_library_iv_image);
        icon.setCornerRadius(ScreenUtils.dp2px(10));
        if (adData != null && adData.getAdData() != null) {
            title.setText(adData.getAdData().getActionBarTitle());
            desc.setText(adData.getAdData().getDesc());
            if (adData.getAdData().getIcon() != null && !TextUtils.isEmpty(adData.getAdData().getIcon().getUrl())) {
                CalrizoSdk.getInstance().getImageLoader().displayImage(context, adData.getAdData().getIcon().getUrl(), icon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            action.setText(adData.getAdData().getActionText());
        }
        return actionBar;
    }

    /**
     * Hides rather than removes, and only the bar from the latest showActionBar; it does nothing
     * before any bar exists.
     */
    public void hideActionBar() {
        if (actionBarView != null) {
            actionBarView.setVisibility(View.GONE);
        }
    }
}
