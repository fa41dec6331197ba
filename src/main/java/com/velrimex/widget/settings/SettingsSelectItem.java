/*
 * Horizontal settings row that inflates its layout into itself and fills the title and description
 * from the android:title and android:summary attributes. Code can change the description later.
 */
package com.velrimex.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrimex.widget.R;

/**
 * 设置项：标题和当前选择的描述，点击由布局的 onClick 处理
 */
public class SettingsSelectItem extends LinearLayout {

    private final TextView descTv;

    public SettingsSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_settings_item, this);
        descTv = findViewById(R.id.tv_desc);
        // Both attributes are optional; a missing one leaves its TextView with null text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);
        ((TextView) findViewById(R.id.tv_title)).setText(a.getString(R.styleable.SettingsItem_android_title));
        descTv.setText(a.getString(R.styleable.SettingsItem_android_summary));
        // Recycled only after both attributes have been read.
        a.recycle();
    }

    public void setDescText(String text) {
        descTv.setText(text);
    }
}
