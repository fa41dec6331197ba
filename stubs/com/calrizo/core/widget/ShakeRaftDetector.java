/*
 * Stand-in for the ad SDK's sway prompt (the SDK's core is not in this tree): a plain view that
 * keeps its settings and listener; it reads no motion sensor, so it never triggers.
 */
package com.calrizo.core.widget;

import android.content.Context;
import android.view.View;

import com.calrizo.biz.widget.sway.SwayTriggerListener;
import com.calrizo.core.manager.ShakeConfigManager;

public class ShakeRaftDetector extends View {

    private ShakeConfigManager.ShakeConfig config;
    private SwayTriggerListener listener;

    public ShakeRaftDetector(Context context) {
        super(context);
    }

    public void setConfigShakeRaft(ShakeConfigManager.ShakeConfig config) {
        this.config = config;
    }

    public void setSwayTriggerListener(SwayTriggerListener listener) {
        this.listener = listener;
    }
}
