/*
 * Stand-in for the ad SDK's view helper (the SDK's core is not in this tree): adds ad views to
 * their containers and builds the layout params and small views (skip, action button, logos) the
 * ad views place. Params for the ad views' own children are RelativeLayout params.
 */
package com.calrizo.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSdk;
import com.calrizo.R;

public class ViewUtils {

    public static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        removeFromParent(new View[]{child});
        parent.addView(child, params);
    }

    public static void addChildView(ViewGroup parent, View child) {
        removeFromParent(new View[]{child});
        parent.addView(child);
    }

    public static void removeFromParent(View[] views) {
        for (View view : views) {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public static ViewGroup.LayoutParams createSlideParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * A strip of the given height along the bottom, under a gesture prompt.
     */
    public static RelativeLayout.LayoutParams getBackgroundLayoutParams(int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    public static RelativeLayout.LayoutParams getRaftViewLayoutParams(int bottomMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(160), ScreenUtils.dp2px(160));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = bottomMargin;
        return params;
    }

    public static RelativeLayout.LayoutParams getSwipeViewLayoutParams(int bottomMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(160));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = bottomMargin;
        return params;
    }

    public static View createSkipView(Context context) {
        TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x66000000);
        skip.setPadding(ScreenUtils.dp2px(10), ScreenUtils.dp2px(4), ScreenUtils.dp2px(10), ScreenUtils.dp2px(4));
        skip.setVisibility(View.GONE);
        return skip;
    }

    /**
     * Position 0 is top right, 1 top left, 2 bottom right, 3 bottom left; margin in dp.
     */
    public static RelativeLayout.LayoutParams getSkipViewLayoutParams(Context context, int position, int marginDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(position < 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(position % 2 == 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        int margin = ScreenUtils.dp2px(marginDp);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    public static View createActionButton(ViewGroup parent, String text, int width, int height) {
        FrameLayout button = new FrameLayout(parent.getContext());
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setId(R.id.calrizo_splash_action_button_container);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundColor(0x99000000);
        TextView label = new TextView(parent.getContext());
        label.setTextColor(Color.WHITE);
        label.setText(text);
        container.addView(label);
        button.addView(container, new FrameLayout.LayoutParams(width, height));
        return button;
    }

    public static RelativeLayout.LayoutParams getActionButtonLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = ScreenUtils.dp2px(60);
        return params;
    }

    public static void addAdLogo(String url, ViewGroup parent, int sizeDp) {
        addLogo(url, parent, sizeDp, RelativeLayout.ALIGN_PARENT_LEFT);
    }

    public static void addSourceLogo(String url, ViewGroup parent, int sizeDp) {
        addLogo(url, parent, sizeDp, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private static void addLogo(String url, ViewGroup parent, int sizeDp, int side) {
        ImageView logo = new ImageView(parent.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(sizeDp), ScreenUtils.dp2px(sizeDp));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(side);
        parent.addView(logo, params);
        CalrizoSdk.getInstance().getImageLoader().displayImage(parent.getContext(), url, logo);
    }
}
