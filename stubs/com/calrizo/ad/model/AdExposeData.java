/*
 * Stand-in for the ad SDK's native ad data (the SDK's core is not in this tree): the fields a
 * template binds, read from the ad's JSON; the views registered for close and click are kept.
 */
package com.calrizo.ad.model;

import android.view.View;
import android.view.ViewGroup;

import com.calrizo.ad.base.BaseAd;

import org.json.JSONObject;

public class AdExposeData extends BaseAd {

    public static class AdInfo {
        private final JSONObject json;

        AdInfo(JSONObject json) {
            this.json = json;
        }

        public int getInteractionType() {
            return json.optInt("interactionType");
        }

        public int getClickType() {
            return json.optInt("clickType");
        }

        public String getSource() {
            return json.optString("source");
        }

        public String getAdTarget() {
            return json.optString("adTarget");
        }
    }

    private final JSONObject json;
    private final AdInfo adInfo;
    private View closeView;
    private ViewGroup adView;

    public AdExposeData(JSONObject json) {
        this.json = json;
        this.adInfo = json.has("adInfo") ? new AdInfo(json.optJSONObject("adInfo")) : null;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isVideo() {
        return json.optBoolean("video");
    }

    public View createVideoView(ViewGroup parent) {
        return new View(parent.getContext());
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

    public String getActionText() {
        return json.optString("actionText");
    }

    public void registerCloseView(View view) {
        closeView = view;
    }

    public void handleAdView(ViewGroup view) {
        adView = view;
    }
}
