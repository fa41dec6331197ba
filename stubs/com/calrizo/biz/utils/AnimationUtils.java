/*
 * Stand-in for the ad SDK's animation helper (the SDK's core is not in this tree): the action bar
 * slides up into place.
 */
package com.calrizo.biz.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    public static Animation getActionBarAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }
}
