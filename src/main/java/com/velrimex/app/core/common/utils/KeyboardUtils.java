/*
 * Focuses a view and asks the input method manager to show the soft keyboard for it.
 */
package com.velrimex.app.core.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘。
 */
public class KeyboardUtils {

    /**
     * 让 view 获得焦点并弹出软键盘。
     */
    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
