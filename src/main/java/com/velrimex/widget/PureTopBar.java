package com.velrimex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部栏：标题（可带起始图标）和右侧两个图标按钮
 */
public class PureTopBar extends LinearLayout {

    private final TextView titleTv;
    private final ImageView rightIv;
    private final ImageView rightSecondaryIv;

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_top_bar, this);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightSecondaryIv = findViewById(R.id.iv_right_secondary);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PureTopBar);
        titleTv.setText(a.getString(R.styleable.PureTopBar_android_title));
        setIcon(rightIv, a.getResourceId(R.styleable.PureTopBar_rightIcon, 0));
        setIcon(rightSecondaryIv, a.getResourceId(R.styleable.PureTopBar_rightSecondaryIcon, 0));
        a.recycle();
    }

    private static void setIcon(ImageView view, int resId) {
        view.setImageResource(resId);
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    /**
     * 0 removes the icon.
     */
    public void setTitleStartIcon(int resId) {
        titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIv.setOnClickListener(listener);
    }

    public void setOnRightSecondaryClickListener(View.OnClickListener listener) {
        rightSecondaryIv.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        rightIv.setVisibility(visibility);
    }
}
