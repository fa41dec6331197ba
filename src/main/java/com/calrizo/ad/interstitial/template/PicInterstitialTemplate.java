/*
 * Interstitial template that shows one picture and, in portrait, an interaction widget chosen by
 * the ad payload. The pre-draw listener registered during construction runs once on the first
 * layout. It sizes the picture and its container by style, schedules the action bar 800 ms later
 * when the ad enables it, and in portrait calls layoutInteract. layoutInteract maps interaction
 * type and style to a slide view, a swipe raft, a shake raft, a sway raft or a tilt raft, each
 * added to the interact container with a bottom margin that leaves room for the bar. Each widget
 * reports its trigger through the shared click listener when one is set.
 */
package com.calrizo.ad.interstitial.template;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrizo.R;
import com.calrizo.ad.data.AdBaseData;
import com.calrizo.ad.splash.AdContainer;
import com.calrizo.biz.widget.slideanimalview.SlideAnimalView;
import com.calrizo.biz.widget.sway.SwayTriggerListener;
import com.calrizo.core.manager.ShakeConfigManager;
import com.calrizo.core.widget.ShakeRaftDetector;
import com.calrizo.core.widget.ShakeRaftView;
import com.calrizo.core.widget.SwipeRaftView;
import com.calrizo.core.widget.TiltRaftView;
import com.calrizo.util.ScreenUtils;
import com.calrizo.util.ViewUtils;

/**
 * @Description 插屏广告图片广告页面模板
 */
public class PicInterstitialTemplate extends BaseInterstitialTemplate {
    /**
     * Assigned after super() returns, so it is still null while initViews runs. The shake, sway
     * and tilt rafts read it later from the pre-draw pass to fetch this placement's shake
     * configuration.
     */
    private String placementId;
    /**
     * Looked up in layoutInteract rather than initViews; every interaction widget is added to it.
     */
    private RelativeLayout interactContainer;

    public PicInterstitialTemplate(AdContainer adContainer, AdBaseData adData) {
        super(adContainer, adData);
        this.placementId = adData.getPlacementId();
    }

    /**
     * Does nothing without a payload. Type 2 with style 22 or 23 adds a slide view, and type 2
     * otherwise a swipe raft. Type 1 adds a shake raft. Type 5 with style 51 adds a sway raft,
     * otherwise a tilt raft. Any other type adds nothing. When the action bar is enabled the
     * margins grow: 150 dp instead of 32 for swipe and shake, and 180 dp instead of 61 or 130 for
     * sway and tilt.
     */
    private void layoutInteract(int width, int height) {
        if (adData == null || adData.getAdData() == null) {
            return;
        }
        interactContainer = templateView.findViewById(R.id.calrizo_rl_ad_interact);
        int interactionType = adData.getAdData().getInteractionType();
        if (interactionType == 2) {
            int gestureType = adData.getAdData().getInteractionStyle();
            // The division runs before the multiplication: for a height of 1920, height / 3 * 2 is
            // 640 * 2 = 1280, and height / 2 is 960. Only style 22 without an action bar takes the
            // half position; every other case uses two thirds.
            if (gestureType == 22 || gestureType == 23) {
                if (hasActionBar()) {
                    addSlideView(interactContainer, width, height, gestureType, height / 3 * 2);
                } else {
                    addSlideView(interactContainer, width, height, gestureType, gestureType == 23 ? height / 3 * 2 : height / 2);
                }
            } else {
                if (hasActionBar()) {
                    addSwipeRaft(interactContainer, ScreenUtils.dp2px(150));
                } else {
                    addSwipeRaft(interactContainer, ScreenUtils.dp2px(32));
                }
            }
        } else if (interactionType == 1) {
            if (hasActionBar()) {
                addShakeRaft(interactContainer, ScreenUtils.dp2px(150));
            } else {
                addShakeRaft(interactContainer, ScreenUtils.dp2px(32));
            }
        } else if (interactionType == 5) {
            if (adData.getAdData().getInteractionStyle() == 51) {
                if (hasActionBar()) {
                    addSwayRaft(interactContainer, ScreenUtils.dp2px(180));
                } else {
                    addSwayRaft(interactContainer, ScreenUtils.dp2px(61));
                }
            } else {
                if (hasActionBar()) {
                    addTiltRaft(interactContainer, ScreenUtils.dp2px(180));
                } else {
                    addTiltRaft(interactContainer, ScreenUtils.dp2px(130));
                }
            }
        }
    }

    /**
     * Acts only when the ad enables the bar. The Handler is bound to the calling thread's looper,
     * the UI thread here since the pre-draw pass calls this, so the bar appears 800 ms after the
     * first layout and picks up whatever click listener is set by then.
     */
    private void scheduleActionBar(int bottomMargin, int leftMargin, int width) {
        if (hasActionBar()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showActionBar(templateView, bottomMargin, leftMargin, width);
                }
            }, 800L);
        }
    }

    /**
     * The gradient backdrop is added first so the raft draws above it. A shake reports the shake
     * view itself as the clicked view, unlike swipe and slide triggers, which report the click
     * container.
     */
    private void addShakeRaft(ViewGroup parent, int bottomMargin) {
        LinearLayout background = new LinearLayout(parent.getContext());
        background.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        parent.addView(background, ViewUtils.getBackgroundLayoutParams(850));

        ShakeRaftView shakeRaftView = new ShakeRaftView(parent.getContext());
        shakeRaftView.setConfigShakeRaft(ShakeConfigManager.getInstance().getShakeConfig(placementId));
        parent.addView(shakeRaftView, ViewUtils.getRaftViewLayoutParams(bottomMargin));
        shakeRaftView.setShakeTriggerListener(new ShakeRaftView.ShakeTriggerListener() {
            @Override
            public void onShakeTriggered() {
                if (clickListener != null) {
                    clickListener.onClickView(shakeRaftView);
                }
            }
        });
    }

    /**
     * The slide view spans the given width and height and draws its path at pathPosY. A completed
     * slide reports the click container. It is kept in slideView so release can free it.
     */
    private void addSlideView(ViewGroup parent, int slideWidth, int slideHeight, int gestureType, int pathPosY) {
        slideView = new SlideAnimalView(parent.getContext(), slideWidth, slideHeight, gestureType, R.string.calrizo_slide_to_see_details, pathPosY);
        slideView.setOnSlideClickListener(new SlideAnimalView.OnSlideClickListener() {
            @Override
            public void onSlide(ViewGroup view, float x, float y) {
                if (clickListener != null) {
                    clickListener.onClickView(getClickContainer());
                }
            }
        });
        parent.addView(slideView, ViewUtils.createSlideParams(slideWidth, slideHeight));
    }

    /**
     * Turns plain taps on each given view into clicks that report the tapped view. The listener
     * field is read at tap time, so a listener set after binding still applies.
     */
    private void bindClickListeners(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickView(v);
                    }
                }
            });
        }
    }

    /**
     * Swipes are detected on the whole parent passed to bindTouchView, not only on the swipe view,
     * and need the 20.0f minimum distance; a swipe reports the click container. Unlike sway and
     * tilt, no tap listener is bound here.
     */
    private void addSwipeRaft(ViewGroup parent, int bottomMargin) {
        LinearLayout background = new LinearLayout(parent.getContext());
        background.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        parent.addView(background, ViewUtils.getBackgroundLayoutParams(850));

        SwipeRaftView swipeRaftView = new SwipeRaftView(parent.getContext());
        swipeRaftView.setSwipeMinDistance(20.0f);
        swipeRaftView.setSlideListener(new SwipeRaftView.SlideListener() {
            @Override
            public void onSlide() {
                if (clickListener != null) {
                    clickListener.onClickView(getClickContainer());
                }
            }
        });
        swipeRaftView.bindTouchView(parent, true);
        parent.addView(swipeRaftView, ViewUtils.getSwipeViewLayoutParams(bottomMargin));
    }

    /**
     * Uses a ShakeRaftDetector with this placement's shake configuration. A sway reports the
     * detector view, and taps on the detector or its backdrop also count as clicks.
     */
    private void addSwayRaft(ViewGroup parent, int bottomMargin) {
        LinearLayout background = new LinearLayout(parent.getContext());
        background.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        parent.addView(background, ViewUtils.getBackgroundLayoutParams(850));
        ShakeRaftDetector raftView = new ShakeRaftDetector(parent.getContext());
        raftView.setConfigShakeRaft(ShakeConfigManager.getInstance().getShakeConfig(placementId));
        parent.addView(raftView, ViewUtils.getRaftViewLayoutParams(bottomMargin));
        raftView.setSwayTriggerListener(new SwayTriggerListener() {
            @Override
            public void onSwayTriggered() {
                if (clickListener != null) {
                    clickListener.onClickView(raftView);
                }
            }
        });
        bindClickListeners(raftView, background);
    }

    /**
     * False when adData is null, so no bar is scheduled and the smaller margins apply.
     */
    private boolean hasActionBar() {
        return adData != null && adData.isActionBarEnabled();
    }

    /**
     * Built like addSwayRaft but with a TiltRaftView, whose trigger arrives through the same
     * SwayTriggerListener callback.
     */
    private void addTiltRaft(ViewGroup parent, int bottomMargin) {
        LinearLayout background = new LinearLayout(parent.getContext());
        background.setBackgroundResource(R.drawable.calrizo_bg_splash_gradient);
        parent.addView(background, ViewUtils.getBackgroundLayoutParams(850));

        TiltRaftView raftView = new TiltRaftView(parent.getContext());
        raftView.setConfigShakeRaft(ShakeConfigManager.getInstance().getShakeConfig(placementId));
        parent.addView(raftView, ViewUtils.getRaftViewLayoutParams(bottomMargin));
        raftView.setSwayTriggerListener(new SwayTriggerListener() {
            @Override
            public void onSwayTriggered() {
                if (clickListener != null) {
                    clickListener.onClickView(raftView);
                }
            }
        });
        bindClickListeners(raftView, background);
    }

    @Override
    public void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ScreenUtils.isLandscape(context)) {
            templateView = (ViewGroup) layoutInflater.inflate(R.layout.calrizo_interstitial_template_style_pic_landscape, adContainer, false);
        } else {
            templateView = (ViewGroup) layoutInflater.inflate(R.layout.calrizo_interstitial_template_style_pic, adContainer, false);
        }
        clickContainer = templateView.findViewById(R.id.calrizo_interstitial_fl_click);
        interstitialContainer = templateView.findViewById(R.id.calrizo_interstitial_container);
        picView = templateView.findViewById(R.id.calrizo_interstitial_iv_pic);
        targetText = templateView.findViewById(R.id.calrizo_tv_ad_target);
        sourceText = templateView.findViewById(R.id.calrizo_banner_tv_ad_source);
        closeView = templateView.findViewById(R.id.calrizo_interstitial_iv_close);
    }

    @Override
    public View getRootView() {
        return templateView;
    }

    /**
     * One-shot: the listener removes itself on the first pre-draw, so later layouts do not repeat
     * the sizing or schedule a second bar. Returning true lets that frame draw.
     */
    @Override
    public void observePreDraw() {
        picView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = picView.getViewTreeObserver();
                // A dead observer cannot have the listener removed from it, so the frame is let
                // through with no sizing done.
                if (!observer.isAlive()) {
                    return true;
                }
                observer.removeOnPreDrawListener(this);
                int width;
                int height;
                // Style 1 keeps a 16:9 picture. In landscape the measured height sets the width,
                // so 720 px gives 720 * 16 / 9 = 1280. In portrait the width sets the height, so
                // 1080 px gives 1920. Both cases narrow the container to the picture width.
                if (style == 1) {
                    ViewGroup.LayoutParams lpic = picView.getLayoutParams();
                    if (ScreenUtils.isLandscape(context)) {
                        height = picView.getHeight();
                        width = height * 16 / 9;
                        lpic.width = width;
                        picView.setLayoutParams(lpic);
                        ViewGroup.LayoutParams lContainer = interstitialContainer.getLayoutParams();
                        lContainer.width = width;
                        interstitialContainer.setLayoutParams(lContainer);
                        // Landscape bars get a fixed 400 dp width with 30 dp side margins and sit
                        // 25 dp above the bottom.
                        scheduleActionBar(ScreenUtils.dp2px(25), ScreenUtils.dp2px(30), ScreenUtils.dp2px(400));
                    } else {
                        width = picView.getWidth();
                        height = width * 16 / 9;
                        lpic.height = height;
                        picView.setLayoutParams(lpic);
                        ViewGroup.LayoutParams lContainer = interstitialContainer.getLayoutParams();
                        lContainer.width = width;
                        interstitialContainer.setLayoutParams(lContainer);
                        // the picture is vertically centred, so lift the action bar by the free space below it
                        scheduleActionBar(ScreenUtils.dp2px(25) + (ScreenUtils.getScreenHeight() - height) / 2, ScreenUtils.dp2px(27), ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                } else {
                    // Any other style stretches the container to fill the template with zero
                    // margins and moves the target and source labels to 20 dp and 10 dp insets.
                    // The interaction size then comes from the template view, not the picture.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) interstitialContainer.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    interstitialContainer.setLayoutParams(params);
                    RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) targetText.getLayoutParams();
                    targetParams.rightMargin = ScreenUtils.dp2px(20);
                    targetParams.bottomMargin = ScreenUtils.dp2px(20);
                    targetText.setLayoutParams(targetParams);
                    RelativeLayout.LayoutParams sourceParams = (RelativeLayout.LayoutParams) sourceText.getLayoutParams();
                    sourceParams.leftMargin = ScreenUtils.dp2px(10);
                    sourceParams.topMargin = ScreenUtils.dp2px(10);
                    sourceText.setLayoutParams(sourceParams);
                    width = templateView.getWidth();
                    height = templateView.getHeight();
                    if (ScreenUtils.isLandscape(context)) {
                        scheduleActionBar(ScreenUtils.dp2px(25), ScreenUtils.dp2px(30), ScreenUtils.dp2px(400));
                    } else {
                        scheduleActionBar(ScreenUtils.dp2px(60), ScreenUtils.dp2px(20), ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
                // Interaction widgets are added only in portrait, sized by the width and height
                // chosen above.
                if (!ScreenUtils.isLandscape(context)) {
                    layoutInteract(width, height);
                }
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


}
