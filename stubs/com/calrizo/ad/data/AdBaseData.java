/*
 * Stand-in for the ad SDK's interstitial ad data (the SDK's core is not in this tree): the fields
 * a template binds, read from the ad's JSON; a provider-built ad view is a plain view.
 */
package com.calrizo.ad.data;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class AdBaseData {

    public static class Icon {
        private final String url;

        Icon(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class AdInfo {
        private final JSONObject json;

        AdInfo(JSONObject json) {
            this.json = json;
        }

        public String getTitle() {
            return json.optString("title");
        }

        public String getDesc() {
            return json.optString("desc");
        }

        public String getAdTarget() {
            return json.optString("adTarget");
        }

        public String getAdSource() {
            return json.optString("adSource");
        }

        public String getImageUrl() {
            return json.optString("imageUrl");
        }

        public String getActionText() {
            return json.optString("actionText");
        }

        public String getActionBarTitle() {
            return json.optString("actionBarTitle");
        }

        public int getInteractionType() {
            return json.optInt("interactionType");
        }

        public int getInteractionStyle() {
            return json.optInt("interactionStyle");
        }

        public Icon getIcon() {
            JSONObject icon = json.optJSONObject("icon");
            return icon == null ? null : new Icon(icon.optString("url"));
        }
    }

    private final JSONObject json;

    public AdBaseData(JSONObject json) {
        this.json = json;
    }

    public AdInfo getAdData() {
        JSONObject adData = json.optJSONObject("adData");
        return adData == null ? null : new AdInfo(adData);
    }

    public String getPlacementId() {
        return json.optString("placementId");
    }

    public boolean isActionBarEnabled() {
        return json.optBoolean("actionBarEnabled");
    }

    public boolean hasAdView() {
        return json.optBoolean("hasAdView");
    }

    public View createAdView(ViewGroup parent) {
        return new View(parent.getContext());
    }
}
