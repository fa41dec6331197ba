/*
 * Click listener that drops rapid repeat taps on the same view id before passing accepted clicks
 * to the subclass's onClickView.
 */
package com.calrizo.ad.callback;

import android.view.View;

import com.calrizo.core.base.AbstractAdComponent;

public abstract class DebouncedClickListener extends AbstractAdComponent implements View.OnClickListener {

    private long lastClickTime = 0;
    private int lastClickId = 0;

    private void recordClick(View target, long now) {
        lastClickTime = now;
        onClickView(target);
    }

    public abstract void onClickView(View target);

    @Override
    public final void onClick(View v) {
        final long now = System.currentTimeMillis();
        int currentClickId = v.getId();
        if (lastClickId != currentClickId) {
            lastClickId = currentClickId;
            recordClick(v, now);
        } else if (now - lastClickTime > 150) {
            recordClick(v, now);
        }
    }

}
