/*
 * Builds an info-flow ad template with the image on the right. initLayout inflates the layout and
 * looks up the shared TemplateView fields. It then applies the configured background, padding and
 * text sizes, and adds the inflated root to this view at full parent width. The image is sized by
 * calcImageWidth at a 16:9 ratio and pinned to the right edge.
 */
package com.calrizo.ad.nativeview.template;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrizo.R;
import com.calrizo.ad.model.AdExposeData;
import com.calrizo.ad.template.config.TemplateConfig;
import com.calrizo.util.ViewUtils;

/**
 * 组件自渲染信息流
 */
public class RightPicFlowView extends TemplateView {

    public RightPicFlowView(Context context, TemplateConfig config, AdExposeData adModel) {
        super(context, config, adModel);
    }

    @Override
    public void initLayout() {
        // Inflated without a parent, so the root gets its layout params from the addView call at
        // the end.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calrizo_native_template_style_right_pic_flow, null);
        adTargetText = rootView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = rootView.findViewById(R.id.calrizo_banner_tv_ad_source);
        adContainer = rootView.findViewById(R.id.calrizo_rl_ad_container);
        GradientDrawable adDrawable = createBackground(templateConfig.getCornerRadius(),
                templateConfig.getBackgroundColor());
        adContainer.setBackground(adDrawable);

        innerContainer = rootView.findViewById(R.id.calrizo_rl_inner_ad_container);
        innerContainer.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(),
                templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());

        // Height follows width at 16:9, e.g. a width of 343 gives 343 * 9 / 16 = 192.
        int width = calcImageWidth(templateConfig);
        int height = width * 9 / 16;
        mediaImage = rootView.findViewById(R.id.calrizo_iv_image);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mediaImage.setLayoutParams(imgParams);

        titleText = rootView.findViewById(R.id.calrizo_tv_title);
        titleText.setTextSize(templateConfig.getTitleStyle().getTextSize());
        descText = rootView.findViewById(R.id.calrizo_tv_desc);
        descText.setTextSize(templateConfig.getDescStyle().getTextSize());
        closeImage = rootView.findViewById(R.id.calrizo_iv_close);

        // The template fills the parent width and wraps its content height.
        ViewUtils.addView(this, rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int calcImageWidth(TemplateConfig config) {
        int adWidth = config.getWidth();
        if (adWidth <= 0) {
            // Used when no width is configured (zero or negative), giving a 378 by 212 image.
            return 378;
        }
        // Width left after padding and margins on both sides; the image takes 35%, e.g. 1080 - (20
        // + 20) - (30 + 30) = 980, and 980 * 0.35 = 343.
        int contentWidth = config.getWidth() - (config.getPadding().getLeft() + config.getPadding().getRight()) -
                (config.getMargin().getLeft() + config.getMargin().getRight());
        return (int) (contentWidth * 0.35);
    }

    @Override
    public View getNativeView() {
        return this;
    }
}
