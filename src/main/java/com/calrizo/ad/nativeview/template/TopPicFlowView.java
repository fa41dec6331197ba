/*
 * Builds an info-flow ad template with the media on top. initLayout inflates the layout and places
 * the media container, ad tag, description, title, action and close views with RelativeLayout
 * rules taken from the TemplateConfig. bindData then fills the media container with a video view
 * or a center-cropped image, so initLayout must run first. A positive configured width or height
 * selects fixed mode, where sizes are computed once from the width at 16:9. Otherwise onLayout
 * resizes the media container on each pass from the measured width. contentWidth and contentHeight
 * carry the media size from initLayout to bindData.
 */
package com.calrizo.ad.nativeview.template;

import android.content.Context;
import android.graphics.Color;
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
import com.calrizo.util.ViewUtils;

/**
 * 组件自渲染信息流
 */
public class TopPicFlowView extends TemplateView {
    /**
     * Media container width: pixels in fixed mode, or MATCH_PARENT in auto mode.
     */
    private int contentWidth;
    /**
     * Media container height: pixels in fixed mode, or WRAP_CONTENT in auto mode.
     */
    private int contentHeight;

    public TopPicFlowView(Context context, TemplateConfig config, AdExposeData adModel) {
        super(context, config, adModel);
    }

    @Override
    public void initLayout() {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calrizo_native_template_style_top_pic_flow, null);
        if (templateConfig.getWidth() > 0 || templateConfig.getHeight() > 0) {
            //信息流上下结构，填入宽度按整体长宽来展示
            this.viewWidth = templateConfig.getWidth();
            // The height comes only from the width, e.g. 640 gives 640 * 9 / 16 = 360; a
            // configured height is not read.
            this.viewHeight = (this.viewWidth * 9) / 16;
        } else {
            // MATCH_PARENT and WRAP_CONTENT are later resolved in onLayout.
            this.viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            this.viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (templateConfig.getWidth() > 0 || templateConfig.getHeight() > 0) {
            //信息流上下结构，填入宽度按整体长宽来展示
            this.contentWidth = templateConfig.getWidth() - templateConfig.getPadding().getLeft() - templateConfig.getPadding().getRight();
            // Width inside the padding at 16:9, e.g. 640 - 20 - 20 = 600, and 600 * 9 / 16 = 337.
            this.contentHeight = (contentWidth * 9) / 16;
        } else {
            this.contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            this.contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        adContainer = rootView.findViewById(R.id.calrizo_rl_ad_container);
        adContainer.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(),
                templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        GradientDrawable adDrawable = createBackground(templateConfig.getCornerRadius(),
                templateConfig.getBackgroundColor());
        adContainer.setBackground(adDrawable);
        mediaContainer = rootView.findViewById(R.id.calrizo_fl_container);
        GradientDrawable shapeDrawable = createBackground(templateConfig.getCornerRadius(), templateConfig.getBackgroundColor());
        mediaContainer.setBackground(shapeDrawable);

        // Margins and size here fix where the media sits, and the later BELOW rules hang the
        // description and title under it.
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        mediaParams.setMargins(templateConfig.getMargin().getLeft(), templateConfig.getMargin().getTop(), templateConfig.getMargin().getRight(),
                templateConfig.getMargin().getBottom());
        mediaContainer.setLayoutParams(mediaParams);
        //广告标识
        adTargetText = rootView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = rootView.findViewById(R.id.calrizo_banner_tv_ad_source);
        RelativeLayout.LayoutParams targetParams = new RelativeLayout.LayoutParams(
                templateConfig.getTargetSize().getWidth(), templateConfig.getTargetSize().getHeight());
        targetParams.setMargins(templateConfig.getTargetMargin().getLeft(), templateConfig.getTargetMargin().getTop(), templateConfig.getTargetMargin().getRight(),
                templateConfig.getTargetMargin().getBottom());
        // Positions 0 to 3 put the ad tag at the media's top-left, top-right, bottom-left or
        // bottom-right; any other value adds no alignment rule.
        int adPosition = templateConfig.getMediaPosition();
        switch (adPosition) {
            case 0:
                targetParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                targetParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 1:
                targetParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                targetParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2:
                targetParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                targetParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 3:
                targetParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                targetParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
        }
        adTargetText.setLayoutParams(targetParams);

        descText = rootView.findViewById(R.id.calrizo_tv_desc);
        // Copies the params from the inflated XML so its width and height are kept, then adds
        // margins and places the text below the media.
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(descText.getLayoutParams());
        descParams.setMargins(templateConfig.getDescMargin().getLeft(), templateConfig.getDescMargin().getTop(),
                templateConfig.getDescMargin().getRight(), templateConfig.getDescMargin().getBottom());
        descParams.addRule(RelativeLayout.BELOW, mediaContainer.getId());
        descText.setLayoutParams(descParams);
        descText.setTextSize(templateConfig.getDescStyle().getTextSize());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        descText.setTextColor(Color.parseColor(templateConfig.getDescStyle().getTextColor()));
        descText.setBackground(createBackground(templateConfig.getDescStyle().getCornerRadius(),
                templateConfig.getDescStyle().getBackgroundColor()));
        descText.setMaxLines(templateConfig.getDescStyle().getMaxLines());
        descText.setPadding(templateConfig.getDescPadding().getLeft(), templateConfig.getDescPadding().getTop(),
                templateConfig.getDescPadding().getRight(), templateConfig.getDescPadding().getBottom());

        actionText = rootView.findViewById(R.id.calrizo_tv_action);
        actionText.setTextSize(templateConfig.getActionStyle().getTextSize());

        titleText = rootView.findViewById(R.id.calrizo_tv_title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleText.getLayoutParams());
        titleParams.setMargins(templateConfig.getTitleMargin().getLeft(), templateConfig.getTitleMargin().getTop(),
                templateConfig.getTitleMargin().getRight(), templateConfig.getTitleMargin().getBottom());
        // Stacks the title under the description and left of the action view, so the order is
        // media, description, then title.
        titleParams.addRule(RelativeLayout.BELOW, descText.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, actionText.getId());
        titleText.setLayoutParams(titleParams);
        titleText.setTextSize(templateConfig.getTitleStyle().getTextSize());
        titleText.setTextColor(Color.parseColor(templateConfig.getTitleStyle().getTextColor()));
        titleText.setBackground(createBackground(templateConfig.getTitleStyle().getCornerRadius(),
                templateConfig.getTitleStyle().getBackgroundColor()));
        titleText.setMaxLines(templateConfig.getTitleStyle().getMaxLines());
        titleText.setPadding(templateConfig.getTitlePadding().getLeft(), templateConfig.getTitlePadding().getTop(),
                templateConfig.getTitlePadding().getRight(), templateConfig.getTitlePadding().getBottom());
        closeImage = rootView.findViewById(R.id.calrizo_iv_close);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeImage.getLayoutParams());
        closeParams.setMargins(templateConfig.getCloseMargin().getLeft(), templateConfig.getCloseMargin().getTop(),
                templateConfig.getCloseMargin().getRight(), templateConfig.getCloseMargin().getBottom());
        // Positions 0 and 1 align the close view with the media top at the parent's left or right
        // edge; 2 and 3 align it with the title bottom; other values add no rule.
        int closePosition = templateConfig.getClosePosition();
        switch (closePosition) {
            case 0:
                closeParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                closeParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 3:
                closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        closeImage.setLayoutParams(closeParams);
        // Only the width follows the config; the height always wraps content, so the fixed-mode
        // viewHeight is not applied here.
        ViewUtils.addView(this, rootView, new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData() {
        super.bindData();
        // A video ad adds the view created by the ad model; otherwise an image view fills the
        // container and is loaded through the SDK image loader.
        if (adModel.isVideo()) {
            View view = adModel.createVideoView(mediaContainer);
            ViewUtils.addChildView(mediaContainer, view);
        } else {
            blurImage = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            blurImage.setLayoutParams(bgParams);
            blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CalrizoSdk.getInstance().getImageLoader().loadImage(context, adModel.getImageUrl(), blurImage, getADSuyiImageLoaderCallback());
            mediaContainer.addView(blurImage);
        }
        // In auto size mode these are MATCH_PARENT and WRAP_CONTENT, not pixel sizes, because
        // onLayout resizes only the container params.
        showInteraction(contentWidth, contentHeight);
    }

    @Override
    public View getNativeView() {
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In auto size mode, each layout pass resizes the media to the measured width inside the
        // padding at 16:9, e.g. measured 720 with 16+16 padding gives 688 by 688 * 9 / 16 = 387.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            //自适应宽度，长宽比 16：9
            RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            mediaParams.width = getMeasuredWidth() - templateConfig.getPadding().getLeft() - templateConfig.getPadding().getRight();
            mediaParams.height = mediaParams.width * 9 / 16;
            // Runs only when both width and height are non-positive, the exact opposite of the
            // fixed-mode test in initLayout.
            mediaContainer.setLayoutParams(mediaParams);
        }
    }
}
