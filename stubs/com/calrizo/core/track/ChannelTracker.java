/*
 * Stand-in for the ad SDK's channel tracker (the SDK's core is not in this tree): keeps the
 * channel, reports nothing.
 */
package com.calrizo.core.track;

public class ChannelTracker {

    private String channel;

    public ChannelTracker(String channel) {
        this.channel = channel;
    }

    public void release() {
        channel = null;
    }
}
