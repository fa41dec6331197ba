/*
 * Stand-in for the ad SDK's waterfall item (the SDK's core is not in this tree): a platform and its slot; no
 * show limit is kept, so it is never reached.
 */
package com.calrizo.core.entity;

public class AdItemInfo {
    private final String platform;
    private final String slotId;

    public AdItemInfo(String platform, String slotId) {
        this.platform = platform;
        this.slotId = slotId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isLimitReached() {
        return false;
    }
}
