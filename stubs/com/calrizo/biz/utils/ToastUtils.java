/*
 * Stand-in for the ad SDK's toast helper (the SDK's core is not in this tree): a short toast from
 * the running application.
 */
package com.calrizo.biz.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(String message) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
