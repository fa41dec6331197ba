/*
 * Builds an ad card with an image on the left, sized from TemplateConfig, and text beside it.
 * initLayout only looks up views and applies the background, inner padding, image size, and title
 * and description text sizes. Binding is left to TemplateView.bindData, which loads the image into
 * mediaImage. No media container is set, so the base showInteraction returns without adding an
 * overlay.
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

public class LeftPicFlowView extends TemplateView {

    public LeftPicFlowView(Context context, TemplateConfig config, AdExposeData adModel) {
        super(context, config, adModel);
    }


    /**
     * With a width set, the image takes 35% of width less padding and less the side margins,
     * e.g. (1000 - 40 - 20) * 0.35 = 329. Otherwise a fixed 378 px.
     */
    private int calcImageWidth(TemplateConfig config){
        if (config.getWidth() > 0){
            return (int) ((config.getWidth() - (config.getPadding().getLeft() + config.getPadding().getRight()) - (config.getMargin().getLeft() + config.getMargin().getRight())) * 0.35);
        }
        return 378;
    }

    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.calrizo_native_template_style_left_pic_flow, null);

        adTargetText = rootView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = rootView.findViewById(R.id.calrizo_banner_tv_ad_source);

        adContainer = rootView.findViewById(R.id.calrizo_rl_ad_container);
        // The rounded background goes on the outer container and the padding on the inner one, so
        // the padding shows inside the background.
        GradientDrawable gd = createBackground(templateConfig.getCornerRadius(), templateConfig.getBackgroundColor());
        adContainer.setBackground(gd);

        innerContainer = rootView.findViewById(R.id.calrizo_rl_inner_ad_container);
        innerContainer.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(),
                templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        int mediaWidth = calcImageWidth(templateConfig);
        // 16:9 of the computed width with integer truncation, e.g. 378 gives 212 and 329 gives
        // 185.
        int mediaHeight = mediaWidth * 9 / 16;
        mediaImage = rootView.findViewById(R.id.calrizo_iv_image);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mediaWidth, mediaHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mediaImage.setLayoutParams(layoutParams);
        titleText = rootView.findViewById(R.id.calrizo_tv_title);
        titleText.setTextSize(templateConfig.getTitleStyle().getTextSize());

        descText = rootView.findViewById(R.id.calrizo_tv_desc);
        descText.setTextSize(templateConfig.getDescStyle().getTextSize());

        closeImage = rootView.findViewById(R.id.calrizo_iv_close);

        // Always MATCH_PARENT wide; a configured width only affects the image size, not the card
        // width.
        ViewUtils.addView(this, rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    public View getNativeView() {
        return this;
    }
}
