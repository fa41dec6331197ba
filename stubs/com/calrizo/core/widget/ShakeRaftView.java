/*
 * Stand-in for the ad SDK's shake prompt (the SDK's core is not in this tree): a plain view that
 * keeps its settings and listener; it reads no motion sensor, so it never triggers.
 */
package com.calrizo.core.widget;

import android.content.Context;
import android.view.View;

import com.calrizo.core.manager.ShakeConfigManager;

public class ShakeRaftView extends View {

    public interface ShakeTriggerListener {
        void onShakeTriggered();
    }

    private ShakeConfigManager.ShakeConfig config;
    private ShakeTriggerListener listener;

    public ShakeRaftView(Context context) {
        super(context);
    }

    public void setConfigShakeRaft(ShakeConfigManager.ShakeConfig config) {
        this.config = config;
    }

    public void setShakeTriggerListener(ShakeTriggerListener listener) {
        this.listener = listener;
    }
}
