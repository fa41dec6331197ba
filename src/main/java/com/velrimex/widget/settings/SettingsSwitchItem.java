/*
 * Extends the settings row with a switch appended after the inflated children, so the switch sits
 * at the row's end.
 */
package com.velrimex.widget.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrimex.widget.PureSwitchView;

/**
 * 开关设置项：标题、描述和开关；点击不会自行切换，由布局的 onClick 决定是否切换
 */
public class SettingsSwitchItem extends SettingsSelectItem {

    private final PureSwitchView switchView;

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new PureSwitchView(context, null);
        // The switch is neither clickable nor focusable, so taps and focus go to the row; the
        // row's handler must call setChecked to change its state.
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
