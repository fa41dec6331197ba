package com.velrimex.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrimex.widget.PureSwitchView;
import com.velrimex.widget.R;

/**
 * 开关设置项：标题、描述和开关；点击不会自行切换，由布局的 onClick 决定是否切换
 */
public class SettingsSwitchItem extends LinearLayout {

    private final PureSwitchView switchView;

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_settings_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);
        ((TextView) findViewById(R.id.tv_title)).setText(a.getString(R.styleable.SettingsItem_android_title));
        ((TextView) findViewById(R.id.tv_desc)).setText(a.getString(R.styleable.SettingsItem_android_summary));
        a.recycle();
        switchView = new PureSwitchView(context, null);
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }
}
