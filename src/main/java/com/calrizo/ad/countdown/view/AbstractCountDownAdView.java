/*
 * Runs a skip countdown for an ad. attachViews creates an exposure tracker, reports exposure and
 * starts a CountDownTimer that calls setOverTime every 200 ms. setOverTime shows and enables the
 * countdown view, updates its text, and notifies the ad listener once per whole second. At second
 * zero it cancels the timer and tells the ad the countdown finished. attachViews must run before
 * setOverTime, which uses the view it stores. A lifecycle callback registered in the constructor
 * can end the countdown when the hosting activity resumes, and destroy removes it along with the
 * tracker and timer.
 */
package com.calrizo.ad.countdown.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.calrizo.CalrizoSdk;
import com.calrizo.ad.AdData;
import com.calrizo.ad.base.BaseAdPresenter;
import com.calrizo.ad.expose.AdExposureTracker;
import com.calrizo.ad.model.AdSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCountDownAdView extends BaseAdPresenter<AdData, AdSettings> {
    /**
     * Set by markResetOnResume and cleared by resetOnResume; while true, a resume of the hosting
     * activity ends the countdown at once.
     */
    private boolean resetOnResume;
    private CountDownTimer countDownTimer;
    private View countDownView;
    private AdExposureTracker exposureTracker;
    /**
     * Whole-second values already passed to onAdTick; created on first use and never cleared, so
     * each value is reported at most once per instance.
     */
    private List<Long> reportedTicks;
    /**
     * Length given to the CountDownTimer; setOverTime takes its thresholds and text from the ad's
     * getDuration instead.
     */
    private long durationMillis;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resumes of other activities are ignored; setOverTime(0) takes the finish path, which
            // cancels the timer and notifies the ad.
            if (getContext() == activity && resetOnResume) {
                setOverTime(0L);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public AbstractCountDownAdView(AdData ad, long durationMillis) {
        super(ad);
        this.durationMillis = durationMillis;
        // The context is cast to Activity, and the callback is registered application-wide until
        // destroy removes it.
        if (getContext() != null && ((Activity) getContext()).getApplication() != null && lifecycleCallbacks != null) {
            ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void startCountDown() {
        // Cancelling first keeps at most one timer alive when the countdown restarts.
        cancelCountDown();
        // Ticks every 200 ms; setOverTime rounds these ticks to whole seconds.
        countDownTimer = new CountDownTimer(durationMillis, 200) {

            @Override
            public void onTick(long millisUntilFinished) {
                setOverTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setOverTime(0);
            }
        };
        countDownTimer.start();
    }

    public void attachViews(final View adView, View view) {
        // Drops any tracker from an earlier call before creating the new one.
        releaseTracker();
        if (CalrizoSdk.getInstance().isExposureCheckDisabled()) {
            exposureTracker = new AdExposureTracker(false, this);
        } else {
            exposureTracker = new AdExposureTracker(this);
        }
        countDownView = view;
        // With no ad view, the tracker and countdown view are stored, but exposure and the
        // countdown do not start.
        if (adView != null) {
            reportExposure();
            startCountDown();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (getContext() != null && ((Activity) getContext()).getApplication() != null && lifecycleCallbacks != null) {
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        releaseTracker();
        cancelCountDown();
    }

    @Override
    public void reportExposure() {
        // Does nothing until attachViews has created a tracker.
        if (exposureTracker != null) exposureTracker.startTracking(this);
    }

    public void releaseTracker() {
        if (exposureTracker != null) {
            exposureTracker.release();
            exposureTracker = null;
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 标记在 {@code onActivityResumed(Activity)} 时立即结束倒计时
     */
    public void markResetOnResume() {
        this.resetOnResume = true;
    }

    public void resetOnResume() {
        // Clears the flag again, so later resumes leave the countdown running.
        this.resetOnResume = false;
    }

    /**
     * 计时器计时
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    public void setOverTime(long millisUntilFinished) {
        // The countdown view is shown on the first tick, and becomes opaque and clickable once
        // at least 1000 ms have passed.
        if (countDownView.getVisibility() == View.GONE) {
            countDownView.setVisibility(View.VISIBLE);
        }
        // Elapsed time is the ad duration minus the time left, e.g. 5000 - 3900 = 1100 ms, which
        // passes the 1000 ms threshold.
        if (getAd().getDuration() - millisUntilFinished >= 1000) {
            countDownView.setAlpha(1);
            countDownView.setClickable(true);
        }

        // The view is cast to TextView only when there is no custom skip view.
        if (getAd().getCustomSkipView() == null) {
            ((TextView) countDownView)
                    .setText(Math.min(getAd().getDuration() / 1000L, Math.round(millisUntilFinished / 1000f)) + " | 跳过");
        }

        // Rounds the time left to whole seconds, capped at the duration in seconds, e.g. duration
        // 5000 with 4800 ms left gives min(5, 5) = 5, and 4400 ms left gives 4.
        long second = Math.min(getAd().getDuration() / 1000L, Math.round(millisUntilFinished / 1000f));
        if (getAd().getAdListener() != null) {
            if (reportedTicks == null) {
                reportedTicks = new ArrayList<>();
            }
            if (!reportedTicks.contains(second)) {
                getAd().getAdListener().onAdTick(second);
                reportedTicks.add(second);
            }
        }
        // Rounding gives 0 once fewer than 500 ms remain, e.g. 400 ms, so the countdown can end
        // before the timer's own onFinish; cancelling stops further ticks.
        if (second == 0) {
            cancelCountDown();
            getAd().onCountDownFinished(getAdInfo());
        }
    }
}
