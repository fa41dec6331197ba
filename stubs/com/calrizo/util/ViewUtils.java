/*
 * Stand-in for the ad SDK's view helper (the SDK's core is not in this tree): adds ad views to
 * their containers.
 */
package com.calrizo.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child, params);
    }

    public static void addChildView(ViewGroup parent, View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }
}
