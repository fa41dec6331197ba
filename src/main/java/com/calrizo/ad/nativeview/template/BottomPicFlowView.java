/*
 * Builds an ad card with the description on top, a media area below it, and the title beside the
 * action text under the media, all styled from TemplateConfig. The base constructor calls
 * initLayout, which inflates the layout, computes outer and inner sizes and sets layout rules.
 * TemplateView.create then calls bindData, which fills the text, puts a video view or a cropped
 * image into the media container, and starts any interaction overlay at the inner size. With no
 * configured size, onLayout later resizes the media container to the measured width less padding,
 * at 16:9.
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

public class BottomPicFlowView extends TemplateView {
    /**
     * Media container size in px, or the MATCH_PARENT and WRAP_CONTENT constants when no size is
     * configured; written in initLayout and read by bindData for showInteraction. They have no
     * initializers because initLayout runs from the superclass constructor, and an initializer
     * would overwrite the values afterwards.
     */
    private int innerHeight;
    private int innerWidth;

    public BottomPicFlowView(Context context, TemplateConfig config, AdExposeData adModel) {
        super(context, config, adModel);
    }


    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.calrizo_native_template_style_bottom_pic_flow, null);

        // Auto mode applies only when both config sizes are 0 or less. Otherwise the width comes
        // from the config and the configured height is ignored in favour of 16:9, e.g. width 720
        // gives 720 * 9 / 16 = 405.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) { // 宽高都未设置，按屏幕宽度自适应
            viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
        viewWidth = templateConfig.getWidth();
        viewHeight = viewWidth * 9 / 16; // 设置了宽高，或只设置宽度，则按9/16比例计算视频高度
        }

        // Same test as above, but the media area excludes the container's left and right padding:
        // width 720 with 20 px each side gives 680, and 680 * 9 / 16 = 382 after integer
        // truncation. In auto mode these stay the LayoutParams constants; onLayout changes the
        // container params but not these fields.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) { // 宽高都未设置，按屏幕宽度自适应
            innerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            innerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
        innerWidth = templateConfig.getWidth() - templateConfig.getPadding().getLeft() - templateConfig.getPadding().getRight();
        innerHeight = innerWidth * 9 / 16; // 设置了宽高，或只设置宽度，则按9/16比例计算视频高度
        }

        adContainer = rootView.findViewById(R.id.calrizo_rl_ad_container);
        // Padding sits on the ad container, which is why the inner width subtracts it; the rounded
        // background covers the padded area as well.
        adContainer.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(),
                templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        GradientDrawable gd = createBackground(templateConfig.getCornerRadius(), templateConfig.getBackgroundColor());
        adContainer.setBackground(gd);

        descText = rootView.findViewById(R.id.calrizo_tv_desc);
        // getLayoutParams is statically ViewGroup.LayoutParams, so this constructor copies only
        // the inflated width and height; any margins or rules from the XML are dropped and must be
        // set again here.
        RelativeLayout.LayoutParams layoutDescParams = new RelativeLayout.LayoutParams(descText.getLayoutParams());
        layoutDescParams.setMargins(templateConfig.getDescMargin().getLeft(), templateConfig.getDescMargin().getTop(),
                templateConfig.getDescMargin().getRight(), templateConfig.getDescMargin().getBottom());
        descText.setLayoutParams(layoutDescParams);
        descText.setTextSize(templateConfig.getDescStyle().getTextSize());
        // Color.parseColor throws IllegalArgumentException on a malformed string, so style colors
        // must be valid #RRGGBB or #AARRGGBB values.
        descText.setTextColor(Color.parseColor(templateConfig.getDescStyle().getTextColor()));
        descText.setBackground(createBackground(templateConfig.getDescStyle().getCornerRadius(), templateConfig.getDescStyle().getBackgroundColor()));
        descText.setMaxLines(templateConfig.getDescStyle().getMaxLines());
        descText.setPadding(templateConfig.getDescPadding().getLeft(), templateConfig.getDescPadding().getTop()
                , templateConfig.getDescPadding().getRight(), templateConfig.getDescPadding().getBottom());

              // 媒体容器
        mediaContainer = rootView.findViewById(R.id.calrizo_fl_container);
        // Uses the explicit inner size rather than the inflated one; the config's outer margin is
        // applied around the media area, not the whole card.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(innerWidth, innerHeight);
        layoutParams.setMargins(templateConfig.getMargin().getLeft(), templateConfig.getMargin().getTop(),
                templateConfig.getMargin().getRight(), templateConfig.getMargin().getBottom());
        // Needed because these params are new objects; without this rule the media would sit at
        // the top and overlap the description.
        layoutParams.addRule(RelativeLayout.BELOW, descText.getId());
        mediaContainer.setLayoutParams(layoutParams);

        // 广告标签
        adTargetText = rootView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = rootView.findViewById(R.id.calrizo_banner_tv_ad_source);
        RelativeLayout.LayoutParams layoutAdTargetParams = new RelativeLayout.LayoutParams(templateConfig.getTargetSize().getWidth(), templateConfig.getTargetSize().getHeight());
        layoutAdTargetParams.setMargins(templateConfig.getTargetMargin().getLeft(), templateConfig.getTargetMargin().getTop(),
                templateConfig.getTargetMargin().getRight(), templateConfig.getTargetMargin().getBottom());
        // Places the ad label on a corner of the media area: 0 top-left, 1 top-right, 2
        // bottom-left, 3 bottom-right. Any other value adds no rule, so RelativeLayout puts the
        // label at its parent's top-left, shifted only by its margins.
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

        actionText = rootView.findViewById(R.id.calrizo_tv_action);
        // Only the action style's text size is applied; the color and background stay as inflated.
        actionText.setTextSize(templateConfig.getActionStyle().getTextSize());

        // 标题
        titleText = rootView.findViewById(R.id.calrizo_tv_title);
        RelativeLayout.LayoutParams layoutTitleParams = new RelativeLayout.LayoutParams(titleText.getLayoutParams());
        layoutTitleParams.setMargins(templateConfig.getTitleMargin().getLeft(), templateConfig.getTitleMargin().getTop(),
                templateConfig.getTitleMargin().getRight(), templateConfig.getTitleMargin().getBottom());
        // The title goes under the media and ends at the action text's left edge; the action view
        // keeps its inflated params, so its XML position decides where the title stops.
        layoutTitleParams.addRule(RelativeLayout.BELOW, mediaContainer.getId());
        layoutTitleParams.addRule(RelativeLayout.LEFT_OF, actionText.getId());
        titleText.setLayoutParams(layoutTitleParams);
        titleText.setTextSize(templateConfig.getTitleStyle().getTextSize());
        titleText.setTextColor(Color.parseColor(templateConfig.getTitleStyle().getTextColor()));
        titleText.setBackground(createBackground(templateConfig.getTitleStyle().getCornerRadius(), templateConfig.getTitleStyle().getBackgroundColor()));
        titleText.setMaxLines(templateConfig.getTitleStyle().getMaxLines());
        titleText.setPadding(templateConfig.getTitlePadding().getLeft(), templateConfig.getTitlePadding().getTop()
                , templateConfig.getTitlePadding().getRight(), templateConfig.getTitlePadding().getBottom());

        // 关闭按钮
        closeImage = rootView.findViewById(R.id.calrizo_iv_close);
        RelativeLayout.LayoutParams layoutCloseParams = new RelativeLayout.LayoutParams(closeImage.getLayoutParams());
        layoutCloseParams.setMargins(templateConfig.getCloseMargin().getLeft(), templateConfig.getCloseMargin().getTop(),
                templateConfig.getCloseMargin().getRight(), templateConfig.getCloseMargin().getBottom());
        // Close icon corners come from the card rather than the media: 0 and 1 align its top with
        // the description at the parent's left or right edge, while 2 and 3 align its bottom with
        // the title. Other values add no rule and leave the icon at the parent's top-left.
        switch (templateConfig.getClosePosition()) {
            case 0:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_TOP, descText.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_TOP, descText.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 3:
                layoutCloseParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
                layoutCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                break;
        }
        closeImage.setLayoutParams(layoutCloseParams);
        // Height is always WRAP_CONTENT here, so viewHeight does not limit the card; it is only
        // read later by loadBlurImage in TemplateView.
        ViewUtils.addView(this, rootView, new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData() {
        super.bindData();
        // super.bindData runs first to set the text, register the close view and attach click
        // handling. For images, a new blurImage is created here; it must exist before
        // showInteraction, because loadBlurImage returns early when blurImage is null.
        if (adModel.isVideo()) {
            View adView = adModel.createVideoView(mediaContainer);
            ViewUtils.addChildView(mediaContainer, adView);
        } else {
            blurImage = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            blurImage.setLayoutParams(layoutParams);
            blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Uses the callback stored by TemplateView.create, which sets it before bindData, so
            // this first load is already reported.
            CalrizoSdk.getInstance().getImageLoader().loadImage(context, adModel.getImageUrl(), blurImage, getADSuyiImageLoaderCallback());
            mediaContainer.addView(blurImage);
        }
        // Passes the inner size, so a slide overlay matches the media area rather than the padded
        // card.
        showInteraction(innerWidth, innerHeight);
    }


    public View getNativeView() {
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Auto-size only: media width becomes the measured width minus padding and height 16:9 of
        // it, e.g. 1080 with 20 each side gives 1040 by 585.
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) { // 宽高都未设置，按屏幕宽度自适应
            RelativeLayout.LayoutParams lp = (LayoutParams) mediaContainer.getLayoutParams();
            lp.width = getMeasuredWidth() - templateConfig.getPadding().getLeft() - templateConfig.getPadding().getRight();
            lp.height = lp.width * 9 / 16; // 按9/16比例设置高度
            // setLayoutParams requests another layout, so the new size takes effect on the
            // following pass; each onLayout recomputes it from the measured width.
            mediaContainer.setLayoutParams(lp);
        }
    }
}
