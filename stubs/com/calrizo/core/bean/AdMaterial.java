/*
 * Stand-in for the ad SDK's splash material (the SDK's core is not in this tree): read from the
 * material's JSON.
 */
package com.calrizo.core.bean;

import org.json.JSONObject;

public class AdMaterial {
    private final JSONObject json;

    public AdMaterial(JSONObject json) {
        this.json = json;
    }

    public String getActionButtonText() {
        return json.optString("actionButtonText");
    }

    public String getImageUrl() {
        return json.optString("imageUrl");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getAdLogo() {
        return json.optString("adLogo");
    }

    public String getSourceLogo() {
        return json.optString("sourceLogo");
    }

    public int getMaterialType() {
        return json.optInt("materialType");
    }

    public int getInteractionType() {
        return json.optInt("interactionType");
    }

    public int getInteractionSubType() {
        return json.optInt("interactionSubType");
    }
}
