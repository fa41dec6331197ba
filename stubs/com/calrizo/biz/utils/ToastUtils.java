/*
 * Stand-in for the ad SDK's toast helper (the SDK's core is not in this tree): a short toast from
 * the SDK's application context.
 */
package com.calrizo.biz.utils;

import android.widget.Toast;

import com.calrizo.CalrizoSdk;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(CalrizoSdk.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
