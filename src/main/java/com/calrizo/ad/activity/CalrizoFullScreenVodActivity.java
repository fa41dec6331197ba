/*
 * Adds a delayed skip button to the reward video activity. Play progress schedules the button to
 * appear after skipDelay seconds, any play state change hides it and cancels the pending show, and
 * a tap closes the ad when closing is allowed or else skips the video. A main-thread handler holds
 * the pending show and is dropped on destroy.
 */
package com.calrizo.ad.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calrizo.R;
import com.calrizo.ad.callback.DebouncedClickListener;

public class CalrizoFullScreenVodActivity extends CalrizoRewardVodActivity {

    private ImageView skipView;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps repeated progress ticks from stacking several delayed shows.
     */
    private boolean skipScheduled = false;

    private void setSkipVisibility(int value) {
        if (skipView != null) {
            skipView.setVisibility(value);
        }
    }

    private void scheduleSkipShow() {
        if (skipDelay <= 0) {
            setSkipVisibility(View.VISIBLE);
        } else {
            // Nothing is scheduled after playback completes or after onDestroy has nulled the
            // handler.
            if (!playCompleted && !skipScheduled && handler != null) {
                // The delay is skipDelay seconds with a one-second floor, so 3 gives 3000 ms.
                skipScheduled = true;
                // 延时显示跳过按钮
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSkipVisibility(View.VISIBLE);
                    }
                }, Math.max(skipDelay * 1000, 1000));
            }
        }
    }

    /**
     * Drops a pending show, so the next play progress schedules it again.
     */
    private void cancelSkipShow() {
        if (handler != null) {
            // Passing null clears every callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
            skipScheduled = false;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        skipView = findViewById(R.id.calrizo_library_iv_skip);
        skipView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClickView(View v) {
                if (canClose) {
                    closeAd();
                } else {
                    skipVideo();
                }
            }
        });
    }

    @Override
    public void onPlayProgress(long progress) {
        super.onPlayProgress(progress);
        scheduleSkipShow();
    }

    /**
     * Any play state change hides skip and cancels the pending show until the next play progress.
     */
    @Override
    protected synchronized void onPlayStateChanged(boolean playing) {
        setSkipVisibility(View.GONE);
        cancelSkipShow();
        super.onPlayStateChanged(playing);
    }

    @Override
    protected void onDestroy() {
        cancelSkipShow();
        handler = null;
        super.onDestroy();
    }
}
