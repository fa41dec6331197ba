/*
 * Stand-in for the ad SDK's reward-video player activity (the SDK's core is not in this tree): no
 * video plays; it holds the skip button and the play state the full-screen subclass reads, and
 * its player would call onPlayProgress and onPlayStateChanged.
 */
package com.calrizo.ad.activity;

import com.calrizo.R;

public class CalrizoRewardVodActivity extends CalrizoBaseActivity {

    /** Seconds before skip may show. */
    protected int skipDelay;
    protected boolean playCompleted;
    protected boolean canClose;

    @Override
    protected int getLayoutId() {
        return R.layout.calrizo_activity_reward_vod;
    }

    @Override
    public void initView() {
        initViews();
    }

    protected void initViews() {
    }

    protected void closeAd() {
        finish();
    }

    protected void skipVideo() {
        playCompleted = true;
        canClose = true;
    }

    public void onPlayProgress(long progress) {
    }

    protected synchronized void onPlayStateChanged(boolean playing) {
    }
}
