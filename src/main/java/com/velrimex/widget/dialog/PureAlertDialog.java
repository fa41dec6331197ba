/*
 * Shows a centred alert with a title, a message and up to three buttons. It is configured through
 * chainable setters that return the dialog and work before show(), because the views exist from
 * construction. Each button click goes through onButtonClick, which either hands the dialog to the
 * registered ButtonListener or dismisses it. The short forms at the bottom delegate to the full
 * setters, and positiveText also hides the negative button.
 */
package com.velrimex.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.AbstractDialog;

/**
 * 提示弹窗：标题、内容和三个按钮。按钮没有设置回调时点击直接关闭弹窗，设置了回调则由回调决定是否关闭。
 * 取消按钮默认显示（简写形式不显示），中立按钮默认隐藏。
 */
public class PureAlertDialog extends AbstractDialog {

    TextView mTitleTv;
    TextView mContentTv;
    TextView mPositiveBtn;
    TextView mNegativeBtn;
    TextView mNeutralBtn;

    private ButtonListener positiveListener;
    private ButtonListener negativeListener;
    private ButtonListener neutralListener;

    public PureAlertDialog(Context context) {
        super(context);
    }

    /**
     * A set listener replaces the default dismissal, so the listener must call dismiss() itself if
     * the dialog should close.
     */
    private void onButtonClick(ButtonListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    void onPositiveClick() {
        onButtonClick(positiveListener);
    }

    void onNegativeClick() {
        onButtonClick(negativeListener);
    }

    void onNeutralClick() {
        onButtonClick(neutralListener);
    }

    /**
     * Null hides the view and leaves its old text in place; any non-null text shows the view
     * again, so a hidden button can be brought back.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Null hides the title.
     */
    public PureAlertDialog setTitleText(String text) {
        setTextOrHide(mTitleTv, text);
        return this;
    }

    /**
     * Delegates to message, which takes a CharSequence, so styled text can be passed there. Unlike
     * the title, the message view is never hidden.
     */
    public PureAlertDialog setMessage(String message) {
        return message(message);
    }

    public PureAlertDialog setPositiveText(String text) {
        setTextOrHide(mPositiveBtn, text);
        return this;
    }

    public PureAlertDialog setPositiveListener(ButtonListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * Null hides the negative button.
     */
    public PureAlertDialog setNegativeText(String text) {
        setTextOrHide(mNegativeBtn, text);
        return this;
    }

    public PureAlertDialog setNegativeListener(ButtonListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * Maps to Dialog.setCancelable, which controls whether the back key cancels the dialog.
     */
    public PureAlertDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    // 简写形式

    public PureAlertDialog title(String text) {
        return setTitleText(text);
    }

    public PureAlertDialog message(CharSequence message) {
        mContentTv.setText(message);
        return this;
    }

    public PureAlertDialog positiveText(String text) {
        // Hiding the negative button first is what makes the short form a single-button alert;
        // call setNegativeText afterwards to bring it back.
        setNegativeText(null);
        return setPositiveText(text);
    }

    public PureAlertDialog onPositiveClick(ButtonListener listener) {
        return setPositiveListener(listener);
    }

    public PureAlertDialog cancelable(boolean cancelable) {
        return setDialogCancelable(cancelable);
    }

    /**
     * All content comes from the setters, so there is nothing left to do when the dialog is first
     * shown.
     */
    @Override
    public void onContentViewCreated(View contentView) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_dialog_alert;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
