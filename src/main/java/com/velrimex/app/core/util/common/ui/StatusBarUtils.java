/*
 * Switches the status bar icons between dark and light on API 23 and later.
 */
package com.velrimex.app.core.util.common.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏样式。
 */
public class StatusBarUtils {

    /**
     * light 为 true 时状态栏图标用深色（适合浅色背景），仅 API 23+ 生效。
     */
    public static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags first, so only the light-status-bar bit changes and the other
        // system UI flags on the decor view stay as they are.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
