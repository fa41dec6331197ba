/*
 * Stand-in for the ad SDK's load request (the SDK's core is not in this tree): the placement and its waterfall
 * items in order.
 */
package com.calrizo.core.entity;

import java.util.List;

public class AdRequest {
    private final String posId;
    private final List<AdItemInfo> items;

    public AdRequest(String posId, List<AdItemInfo> items) {
        this.posId = posId;
        this.items = items;
    }

    public String getPosId() {
        return posId;
    }

    public List<AdItemInfo> getItems() {
        return items;
    }
}
