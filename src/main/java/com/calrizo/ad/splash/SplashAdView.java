/*
 * Builds a full-screen splash ad view from the ad settings. It picks an image-only layout or a
 * native layout with title and description. It then adds an interaction control (slide, shake,
 * sway, tilt, full-view click or action button) and the ad and source logos. Every interaction
 * funnels into performAction, which records one click, notifies the ad and cancels the countdown.
 * The skip view is built only when startCountDown runs, and onShow refuses to start in a container
 * shorter than three quarters of the screen.
 */
package com.calrizo.ad.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.CalrizoSdk;
import com.calrizo.ad.AdData;
import com.calrizo.ad.model.AdSettings;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.countdown.view.AbstractCountDownAdView;
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.biz.widget.sway.SwayTriggerListener;
import com.calrizo.core.bean.AdMaterial;
import com.calrizo.core.callback.AdListener;
import com.calrizo.ad.callback.DebouncedClickListener;
import com.calrizo.core.manager.ShakeConfigManager;
import com.calrizo.core.widget.ShakeRaftDetector;
import com.calrizo.core.widget.ShakeRaftView;
import com.calrizo.core.widget.SwipeRaftView;
import com.calrizo.core.widget.TiltRaftView;
import com.calrizo.util.ScreenUtils;
import com.calrizo.util.ViewUtils;

public class SplashAdView extends AbstractCountDownAdView {
    /**
     * The view whose clicks count as ad clicks; set by bindClickView and exposed through
     * getClickView.
     */
    private View clickView;
    private View splashView;
    private AdListener adListener;
    /**
     * Once set by the first interaction, later gestures and clicks are ignored; nothing shown here
     * clears it.
     */
    private boolean actionTriggered;
    /**
     * Parallel to gradientBackgrounds: the native layout uses one random index into both, so title
     * color and background always come as a matching pair.
     */
    private int[] titleColors = new int[]{R.color.calrizo_splash_title_color1, R.color.calrizo_splash_title_color2, R.color.calrizo_splash_title_color3};
    private int[] gradientBackgrounds = new int[]{R.drawable.calrizo_bg_splash_gradient1, R.drawable.calrizo_bg_splash_gradient2, R.drawable.calrizo_bg_splash_gradient3};

    public SplashAdView(AdData data, AdSettings info, AdListener listener) {
        super(data, data.getCountDownTime());
        this.adListener = listener;
        // The settings must be stored before setupContent, which reads them through getAdInfo.
        setAdInfo(info);
        setupContent();
    }

    /**
     * Always records the view as the click view. A click listener that triggers performAction is
     * attached only when bindOnClick is true.
     */
    private void bindClickView(View view, boolean bindOnClick) {
        this.clickView = view;
        if (bindOnClick) {
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClickView(View view) {
                    performAction();
                }
            });
        }
    }

    /**
     * Returns null when settings or material are absent; that null is then passed on as the button
     * text.
     */
    private String getActionButtonContent() {
        if (getAdInfo() != null && getAdInfo().getAdMaterial() != null) {
            return getAdInfo().getAdMaterial().getActionButtonText();
        }
        return null;
    }

    /**
     * A custom skip view from the ad is used as it is and is not added here. Otherwise a default
     * one is created and added to this layout at the ad's configured skip position. Each call
     * builds and wires a skip view.
     */
    private View getSkipView() {
        View skipView;
        if (getAd().getCustomSkipView() != null) {
            skipView = getAd().getCustomSkipView();
        } else {
            skipView = ViewUtils.createSkipView(getContext());
            addView(skipView, ViewUtils.getSkipViewLayoutParams(getContext(), getAd().getSkipViewPosition(), 12));
        }
        // Skipping stops the countdown and marks the status as skipped before the listener is
        // told.
        skipView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClickView(View view) {
                if (getAdInfo().getAdStatus() != null) {
                    getAdInfo().getAdStatus().setSkipped(true);
                }
                resetOnResume();
                cancelCountDown();
                getAd().onAdSkip(getAdInfo());
            }
        });
        return skipView;
    }

    /**
     * Content must be added first because addSlideView binds splashView. The click listener is
     * cleared before the interaction setup, which may install one on this view. Logos are added
     * after the content and controls.
     */
    private void setupContent() {
        // Material type 4 gets the native layout; every other type gets the image-only layout.
        if (4 == getAdInfo().getAdMaterial().getMaterialType()) {
            addNativeSplash();
        } else {
            addImageSplash();
        }
        clearClickListener();
        setupInteractionType();
        addLogos();
    }

    @Override
    public View getClickView() {
        return clickView;
    }

    private void setupInteractionType() {
        if (getAdInfo() != null && getAdInfo().getAdMaterial() != null) {
            int interaction = getAdInfo().getAdMaterial().getInteractionType();
            if (interaction == 2) { //滑动
                addSlideView();
            } else if (interaction == 1) {  //摇一摇
                addShakeView();
            } else if (interaction == 3) { //点击
                bindClickView(this, true);
            }else if (interaction == 5) {  //晃动
                // Within interaction 5, subtype 51 uses the sway detector; any other subtype uses
                // the tilt view.
                if (getAdInfo().getAdMaterial().getInteractionSubType() == 51) {
                    addSwayView();
                } else {
                    addTiltRaftView();
                }
            } else {   //按钮点击
                addActionButton();
            }
        } else { //按钮点击
            addActionButton();
        }
    }

    /**
     * The image is loaded asynchronously into the inflated layout, reporting through
     * imageLoadCallback. The layout is added to this view right away.
     */
    private void addImageSplash() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        splashView = inflater.inflate(R.layout.calrizo_splash_view, this, false);
        ImageView ivImage = splashView.findViewById(R.id.calrizo_splash_iv_image);
        CalrizoSdk.getInstance().getImageLoader().loadImage(getContext(), getAdInfo().getAdMaterial().getImageUrl(), ivImage, imageLoadCallback);
        addView(splashView);
    }

    private void addNativeSplash() {
        AdMaterial nativeInfo = getAdInfo().getAdMaterial();
        if (nativeInfo == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        splashView = inflater.inflate(R.layout.calrizo_view_native_adapter_splash, this, false);
        // For example, on a 1080 px wide screen at density 3, 66 dp is 198 px, giving an 882 px
        // wide image that is 496 px high.
        int imageWidth = getContext().getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(66);
        RoundedImageView ivImage = splashView.findViewById(R.id.calrizo_iv_splash_image);
        TextView tvTitle = splashView.findViewById(R.id.calrizo_tv_splash_title);
        TextView tvDesc = splashView.findViewById(R.id.calrizo_tv_splash_desc);
        CalrizoSdk.getInstance().getImageLoader().loadImage(getContext(), nativeInfo.getImageUrl(), ivImage, imageLoadCallback);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
        linearParams.width = imageWidth; // 控件的宽强制设成imageWidth
        linearParams.height = imageWidth * 9 / 16; // 控件的高强制设成imageWidth的9/16
        ivImage.setLayoutParams(linearParams);
        ivImage.setCornerRadius(ScreenUtils.dp2px(8));
        tvTitle.setText(nativeInfo.getTitle());
        tvDesc.setText(nativeInfo.getDesc());
        // Math.random() lies in [0, 1), so the index is 0, 1 or 2, always valid for both
        // three-element arrays.
        int colorIndex = (int) (Math.random() * 3);
        TextView tvSplashBigTitle = splashView.findViewById(R.id.calrizo_tv_splash_big_title);
        tvSplashBigTitle.setTextColor(getContext().getResources().getColor(titleColors[colorIndex]));
        setBackgroundResource(gradientBackgrounds[colorIndex]);
        addView(splashView);
    }


    /**
     * For example, a 1080x2400 screen gives an 885x204 px button. Only the inner container is
     * bound for clicks, not the whole inflated button view.
     */
    private void addActionButton() {
        int buttonWidth = (int) (ScreenUtils.getScreenWidth() * 0.82);
        int buttonHeight = (int) (ScreenUtils.getScreenHeight() * 0.085);
        View actionButton = ViewUtils.createActionButton(this, getActionButtonContent(), buttonWidth, buttonHeight);
        LinearLayout container = actionButton.findViewById(R.id.calrizo_splash_action_button_container);
        addView(actionButton, ViewUtils.getActionButtonLayoutParams());
        bindClickView(container, true);
    }

    //摇一摇
    private void addShakeView() {
        LinearLayout bottomView = new LinearLayout(getContext());
        bottomView.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        addView(bottomView, ViewUtils.getBackgroundLayoutParams(850));
        ShakeRaftView raftView = new ShakeRaftView(getContext());
        AdSettings adSettings = getAdInfo();
        if (null != adSettings) {
            String recordKey = adSettings.getRecordKey();
            // The raft is configured from the shake settings stored under this ad's record key;
            // without settings it keeps its own defaults.
            raftView.setConfigShakeRaft(ShakeConfigManager.getInstance().getShakeConfig(recordKey));
        }
        addView(raftView, ViewUtils.getRaftViewLayoutParams(ScreenUtils.dp2px(32)));
        raftView.setShakeTriggerListener(new ShakeRaftView.ShakeTriggerListener() {
            @Override
            public void onShakeTriggered() {
                performAction();
            }
        });
        // Both a shake and a tap on the raft lead to performAction; the actionTriggered guard
        // makes sure only the first counts.
        bindClickView(raftView, true);
    }

    //滑动
    private void addSlideView() {
        LinearLayout bottomView = new LinearLayout(getContext());
        bottomView.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        addView(bottomView, ViewUtils.getBackgroundLayoutParams(850));
        SwipeRaftView swipeRaftView = new SwipeRaftView(getContext(), true);
        swipeRaftView.setSwipeMinDistance(20.0F);
        swipeRaftView.setSlideListener(new SwipeRaftView.SlideListener() {
            @Override
            public void onSlide() {
                performAction();
            }
        });
        // Touches on the whole ad and on the raft itself both feed swipe detection, and a swipe of
        // at least the 20 set above fires performAction.
        swipeRaftView.bindTouchView(this, false);
        swipeRaftView.bindTouchView(swipeRaftView, true);
        addView(swipeRaftView, ViewUtils.getSwipeViewLayoutParams(ScreenUtils.dp2px(32)));
        // splashView is recorded as the click view without a listener, so in this mode the swipe,
        // not a tap, triggers the action.
        bindClickView(splashView, false);
    }

    // 晃动
    private void addSwayView() {
        LinearLayout bottomView = new LinearLayout(getContext());
        bottomView.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        addView(bottomView, ViewUtils.getBackgroundLayoutParams(850));
        // Same wiring as addShakeView, but this detector reports sway events and sits in a taller
        // raft area.
        ShakeRaftDetector raftView = new ShakeRaftDetector(getContext());
        AdSettings adSettings = getAdInfo();
        if (null != adSettings) {
            String recordKey = adSettings.getRecordKey();
            raftView.setConfigShakeRaft(ShakeConfigManager.getInstance().getShakeConfig(recordKey));
        }
        addView(raftView, ViewUtils.getRaftViewLayoutParams(ScreenUtils.dp2px(61)));
        raftView.setSwayTriggerListener(new SwayTriggerListener() {
            @Override
            public void onSwayTriggered() {
                performAction();
            }
        });
        bindClickView(raftView, true);
    }

    // 晃动
    private void addTiltRaftView() {
        LinearLayout bottomView = new LinearLayout(getContext());
        bottomView.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        addView(bottomView, ViewUtils.getBackgroundLayoutParams(850));
        // Chosen for interaction 5 when the subtype is not 51. It shares the shake settings and
        // the sway listener used by addSwayView.
        TiltRaftView raftView = new TiltRaftView(getContext());
        AdSettings adSettings = getAdInfo();
        if (null != adSettings) {
            String recordKey = adSettings.getRecordKey();
            raftView.setConfigShakeRaft(ShakeConfigManager.getInstance().getShakeConfig(recordKey));
        }
        addView(raftView, ViewUtils.getRaftViewLayoutParams(ScreenUtils.dp2px(130)));
        raftView.setSwayTriggerListener(new SwayTriggerListener() {
            @Override
            public void onSwayTriggered() {
                performAction();
            }
        });
        bindClickView(raftView, true);
    }

    private void clearClickListener() {
        setOnClickListener(null);
    }

    /**
     * Each logo is added only when its URL is non-empty, and the ad and source logos are checked
     * independently.
     */
    private void addLogos() {
        if (getAdInfo() != null && getAdInfo().getAdMaterial() != null && !TextUtils.isEmpty(getAdInfo().getAdMaterial().getAdLogo())) {
            ViewUtils.addAdLogo(getAdInfo().getAdMaterial().getAdLogo(), this, 20);
        }
        if (getAdInfo() != null && getAdInfo().getAdMaterial() != null && !TextUtils.isEmpty(getAdInfo().getAdMaterial().getSourceLogo())) {
            ViewUtils.addSourceLogo(getAdInfo().getAdMaterial().getSourceLogo(), this, 20);
        }
    }

    /**
     * Marks the status as clicked before the ad is notified, so onAdClick sees the clicked state.
     * The countdown is cancelled afterwards so the splash does not close on its own after the
     * click.
     */
    private void performAction() {
        if (actionTriggered) {
            return;
        }
        actionTriggered = true;
        if (getAdInfo() != null && getAdInfo().getAdStatus() != null) {
            getAdInfo().getAdStatus().setClicked(true);
        }
        resetOnResume();
        if (getAd() != null) {
            getAd().onAdClick(this, getAdInfo());
        }
        // 点击广告取消倒计时
        cancelCountDown();
        markResetOnResume();
    }

    @Override
    public void destroy() {
        // After the base cleanup, the view detaches itself from its parent and drops all children,
        // including the skip view it added.
        super.destroy();
        ViewUtils.removeFromParent(new View[]{this});
        removeAllViews();
    }

    @Override
    public void onShow() {
        int parentHeight = ((ViewGroup) getParent()).getHeight();
        int screenHeight = ScreenUtils.getScreenHeight();
        // The cast avoids integer division. For example, a 1500 px container on a 2400 px screen
        // gives 0.625, so the listener gets error -3002 and super.onShow never runs.
        if (parentHeight / (double) screenHeight < 0.75) {
            if (adListener != null) {
                adListener.onAdFailed(new AdError(-3002, String.format("开屏广告容器高度小于屏幕高度的百分之75,当前广告容器高度%1$dpx,屏幕高度%2$dpx", parentHeight, screenHeight)));
            }
        } else {
            super.onShow();
        }
    }

    /**
     * Builds the skip view here rather than in the constructor, then passes it with this view to
     * attachViews.
     */
    public void startCountDown() {
        attachViews(this, getSkipView());
    }
}
