/*
 * Stand-in for the ad SDK's loaded interstitial (the SDK's core is not in this tree): it never
 * expires, and showing it opens a plain dialog that its close button dismisses.
 */
package com.calrizo.ad.b;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

public class b_2 {

    public boolean h() {
        return false;
    }

    public void a(Activity activity) {
        Dialog dialog = new Dialog(activity);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.show();
    }
}
