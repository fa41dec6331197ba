/*
 * Stand-in for the ad SDK's per-ad state (the SDK's core is not in this tree): whether its render result was told.
 */
package com.calrizo.core.entity;

public class AdItem {
    private boolean rendered;

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }
}
