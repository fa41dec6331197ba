/*
 * Stand-in for the ad SDK's splash ad info (the SDK's core is not in this tree): the material, the
 * record key and whether the ad was skipped or clicked.
 */
package com.calrizo.ad.model;

import com.calrizo.core.bean.AdMaterial;

public class AdSettings {

    public static class AdStatus {
        private boolean skipped;
        private boolean clicked;

        public void setSkipped(boolean skipped) {
            this.skipped = skipped;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }

    private final String recordKey;
    private final AdMaterial adMaterial;
    private final AdStatus adStatus = new AdStatus();

    public AdSettings(String recordKey, AdMaterial adMaterial) {
        this.recordKey = recordKey;
        this.adMaterial = adMaterial;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    public String getRecordKey() {
        return recordKey;
    }
}
