/*
 * Stand-in for the ad SDK's deep-link opener (the SDK's core is not in this tree): opens the link
 * when an installed app handles it.
 */
package com.calrizo.core.open;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SchemeOpener {

    private static final SchemeOpener INSTANCE = new SchemeOpener();

    public static SchemeOpener getInstance() {
        return INSTANCE;
    }

    public boolean open(Context context, String scheme, String adKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public void onPageStop(String adKey) {
    }
}
