/*
 * Stand-in for the ad SDK's app-detail panel (the SDK's core is not in this tree): a plain panel
 * with the app's name, version and developer.
 */
package com.calrizo.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailView extends LinearLayout {

    public DetailView(Activity activity, String imgUrl, String adKey, String appLogoUrl, String appName,
                      String title, String appPackageName, String appVersion, String appUpdateTime,
                      String appDeveloper, String privacyPolicyInfo, String privacyPolicyUrl,
                      String privacyAuthUrl, boolean isHide, int downloadType, String schemeUrl) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(View.GONE);
        for (String line : new String[]{appName, appVersion, appDeveloper}) {
            TextView tv = new TextView(activity);
            tv.setText(line);
            addView(tv);
        }
    }

    public void show(Activity activity) {
        setVisibility(View.VISIBLE);
    }

    public void release() {
        removeAllViews();
    }

    public void onPermissionResult(int requestCode) {
    }
}
