/*
 * Stand-in for the ad SDK's splash ad object (the SDK's core is not in this tree): the countdown
 * length, the app's tick listener and the hooks the splash view reports to; the SDK would report
 * these to its server and the app, the stand-in does nothing with them.
 */
package com.calrizo.ad;

import android.app.Activity;
import android.view.View;

import com.calrizo.ad.model.AdSettings;

public class AdData extends BaseAd {

    public interface AdListener {
        void onAdTick(long second);
    }

    private final long duration;
    private final AdListener listener;

    public AdData(Activity activity, long duration, AdListener listener) {
        super(activity);
        this.duration = duration;
        this.listener = listener;
    }

    public long getCountDownTime() {
        return duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The app supplies no skip view of its own, so the splash view adds the default one.
     */
    public View getCustomSkipView() {
        return null;
    }

    public int getSkipViewPosition() {
        return 0;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void onCountDownFinished(AdSettings info) {
    }

    public void onAdSkip(AdSettings info) {
    }

    public void onAdClick(View view, AdSettings info) {
    }
}
