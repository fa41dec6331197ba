/*
 * Stand-in for the ad SDK's sway callback (the SDK's core is not in this tree).
 */
package com.calrizo.biz.widget.sway;

public interface SwayTriggerListener {
    void onSwayTriggered();
}
