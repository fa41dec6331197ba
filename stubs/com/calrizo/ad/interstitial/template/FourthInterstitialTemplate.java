/*
 * Stand-in for the ad SDK's fourth interstitial template (the SDK's core is not in this tree): a
 * full-size picture with a close button in the top right; the whole view is the click area.
 */
package com.calrizo.ad.interstitial.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.R;
import com.calrizo.ad.data.AdBaseData;
import com.calrizo.ad.splash.AdContainer;
import com.calrizo.util.ScreenUtils;

public class FourthInterstitialTemplate extends BaseInterstitialTemplate {

    public FourthInterstitialTemplate(AdContainer adContainer, AdBaseData adData) {
        super(adContainer, adData);
    }

    @Override
    public void initViews() {
        RelativeLayout root = new RelativeLayout(context);
        picView = new ImageView(context);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(picView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.calrizo_ic_close);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(24), ScreenUtils.dp2px(24));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(closeView, closeParams);
        templateView = root;
        clickContainer = root;
        interstitialContainer = root;
    }

    @Override
    public View getRootView() {
        return templateView;
    }

    @Override
    public void observePreDraw() {
    }

    @Override
    public ImageView getCloseView() {
        return closeView;
    }

    @Override
    public ViewGroup getClickContainer() {
        return clickContainer;
    }
}
