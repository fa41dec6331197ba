/*
 * Builds an ad card that is a single media area, with an ad label and close icon laid over its
 * corners. initLayout picks the card size from the config and gives it to the media container.
 * bindData fills the container with a video view or a cropped image and starts any interaction
 * overlay at that size. When no size is configured, onMeasure and onLayout replace the container's
 * MATCH_PARENT and WRAP_CONTENT params with the measured width and a 16:9 height.
 */
package com.calrizo.ad.nativeview.template;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.R;
import com.calrizo.CalrizoSdk;
import com.calrizo.ad.model.AdExposeData;
import com.calrizo.ad.template.config.TemplateConfig;
import com.calrizo.util.ScreenUtils;
import com.calrizo.util.ViewUtils;

public class PicFlowView extends TemplateView {
    public PicFlowView(Context context, TemplateConfig config, AdExposeData adModel) {
        super(context, config, adModel);
    }


    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.calrizo_native_template_style_pic_flow, null);

        // Three cases: neither size set gives MATCH_PARENT by WRAP_CONTENT; width only gives a
        // 16:9 height, e.g. 720 by 405; otherwise both config values are used as given. With the
        // builder's setWidth, height stays WRAP_CONTENT, so the width-only case applies.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) { // 宽高都未设置，按屏幕宽度自适应
            viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (templateConfig.getWidth() > 0 && templateConfig.getHeight() <= 0) {
            viewWidth = templateConfig.getWidth();
            viewHeight = viewWidth * 9 / 16; // 只设置宽度，则按9/16比例计算视频高度
        } else {
            viewWidth = templateConfig.getWidth();
            viewHeight = templateConfig.getHeight();
        }

        adContainer = rootView.findViewById(R.id.calrizo_rl_ad_container);
        adContainer.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(),
                templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        GradientDrawable gd = createBackground(templateConfig.getCornerRadius(), templateConfig.getBackgroundColor());
        adContainer.setBackground(gd);

        // 媒体容器
        mediaContainer = rootView.findViewById(R.id.calrizo_fl_container);
        // Unlike the bottom template, the container takes the full card size with no padding
        // subtracted; the config margin is applied around it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.setMargins(templateConfig.getMargin().getLeft(), templateConfig.getMargin().getTop(),
                templateConfig.getMargin().getRight(), templateConfig.getMargin().getBottom());
        mediaContainer.setLayoutParams(layoutParams);

        // 广告标签
        adTargetText = rootView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = rootView.findViewById(R.id.calrizo_banner_tv_ad_source);
        RelativeLayout.LayoutParams layoutAdTargetParams = new RelativeLayout.LayoutParams(templateConfig.getTargetSize().getWidth(), templateConfig.getTargetSize().getHeight());
        layoutAdTargetParams.setMargins(templateConfig.getTargetMargin().getLeft(), templateConfig.getTargetMargin().getTop(),
                templateConfig.getTargetMargin().getRight(), templateConfig.getTargetMargin().getBottom());
        // Label corner over the media: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
        // Other values add no rule, and the label stays at the parent's top-left.
        switch (templateConfig.getMediaPosition()) {
            case 0:
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 1:
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2:
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 3:
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                layoutAdTargetParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            default:
                break;
        }
        adTargetText.setLayoutParams(layoutAdTargetParams);

        // 关闭按钮
        closeImage = rootView.findViewById(R.id.calrizo_iv_close);
        // Building params from ViewGroup.LayoutParams keeps only the inflated width and height;
        // the rules and margins are rebuilt below.
        RelativeLayout.LayoutParams layoutCloseParams = new RelativeLayout.LayoutParams(closeImage.getLayoutParams());
        // The right and bottom margins are a fixed 7 dp converted to px; only the left and top of
        // closeMargin are used.
        layoutCloseParams.setMargins(templateConfig.getCloseMargin().getLeft(), templateConfig.getCloseMargin().getTop(),
                ScreenUtils.dp2px(7), ScreenUtils.dp2px(7));
        // The close icon aligns with a corner of the media container, using the same 0 to 3 codes
        // as the label. Other values leave it at the parent's top-left.
        switch (templateConfig.getClosePosition()) {
            case 0:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 1:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 3:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            default:
                break;
        }
        closeImage.setLayoutParams(layoutCloseParams);
        // Added at MATCH_PARENT width regardless of viewWidth; the configured size reaches only
        // the media container.
        ViewUtils.addView(this, rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData() {
        super.bindData();
        // Same flow as the bottom template: blurImage must exist before showInteraction, so that
        // loadBlurImage does not return early.
        if (adModel.isVideo()) {
            View adView = adModel.createVideoView(mediaContainer);
            ViewUtils.addChildView(mediaContainer, adView);
        } else {
            blurImage = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            blurImage.setLayoutParams(layoutParams);
            blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CalrizoSdk.getInstance().getImageLoader().loadImage(context, adModel.getImageUrl(), blurImage, getADSuyiImageLoaderCallback());
            mediaContainer.addView(blurImage);
        }
        // Passes the card size. In auto mode these are still the MATCH_PARENT and WRAP_CONTENT
        // constants, because onMeasure and onLayout change only the container params, not these
        // fields.
        showInteraction(viewWidth, viewHeight);
    }

    public View getNativeView() {
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width is the whole measured width with padding included, e.g. 1080 gives 1080 by 607
        // after truncation.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) { // 宽高都未设置，按屏幕宽度自适应
            LayoutParams lp = (LayoutParams) mediaContainer.getLayoutParams();
            lp.width = getMeasuredWidth();
            lp.height = lp.width * 9 / 16; // 按9/16比例设置高度
            mediaContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same resize as in onLayout, done right after measuring so the container holds pixel
        // params as early as possible. setLayoutParams requests another layout, and an unchanged
        // width yields the same values again.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) { // 宽高都未设置，按屏幕宽度自适应
            LayoutParams lp = (LayoutParams) mediaContainer.getLayoutParams();
            lp.width = getMeasuredWidth();
            lp.height = lp.width * 9 / 16; // 按9/16比例设置高度
            mediaContainer.setLayoutParams(lp);
        }
    }
}
