/*
 * Builds a horizontal top bar by inflating its layout into itself. It then reads the XML
 * attributes once in the constructor to set the title, one shared text colour and the two
 * right-hand buttons. Each right button is a TextView with an icon above its text, and setIcon
 * decides the button's visibility from the icon alone. After construction, the public setters
 * change the title, the title's start icon, the click listeners and the primary button's
 * visibility.
 */
package com.velrimex.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部栏：标题（可带起始图标）和右侧两个带文字的图标按钮，标题和按钮文字同色
 */
public class PureTopBar extends LinearLayout {

    private final TextView titleTv;
    private final TextView rightBtn;
    private final TextView rightSecondaryBtn;

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout's children to the bar, so the
        // findViewById calls below search inside the bar itself.
        LayoutInflater.from(context).inflate(R.layout.widget_top_bar, this);
        titleTv = findViewById(R.id.tv_title);
        rightBtn = findViewById(R.id.btn_right);
        rightSecondaryBtn = findViewById(R.id.btn_right_secondary);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PureTopBar);
        titleTv.setText(a.getString(R.styleable.PureTopBar_android_title));
        ColorStateList textColor = a.getColorStateList(R.styleable.PureTopBar_android_textColor);
        // Without a textColor attribute, each TextView keeps the colour set in its layout.
        if (textColor != null) {
            titleTv.setTextColor(textColor);
            rightBtn.setTextColor(textColor);
            rightSecondaryBtn.setTextColor(textColor);
        }
        // A missing icon attribute yields resource id 0, which hides the button even when
        // rightText is given.
        setIcon(rightBtn, a.getResourceId(R.styleable.PureTopBar_rightIcon, 0), a.getString(R.styleable.PureTopBar_rightText));
        setIcon(rightSecondaryBtn, a.getResourceId(R.styleable.PureTopBar_rightSecondaryIcon, 0),
                a.getString(R.styleable.PureTopBar_rightSecondaryText));
        a.recycle();
    }

    private static void setIcon(TextView view, int resId, String text) {
        // Only the top slot is set, so the icon sits above the text; passing 0 clears any drawable
        // there.
        view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        view.setText(text);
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
        rightBtn.setOnClickListener(listener);
    }

    public void setOnRightSecondaryClickListener(View.OnClickListener listener) {
        rightSecondaryBtn.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        // Affects only the primary right button; the secondary one keeps the visibility chosen in
        // the constructor.
        rightBtn.setVisibility(visibility);
    }
}
