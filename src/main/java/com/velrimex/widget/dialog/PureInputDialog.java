/*
 * Shows a centered dialog with an optional title, a text field and three buttons.
 * PureInputDialog_ViewBinding fills the view fields and sends button clicks to the three handlers
 * here, which forward them to listeners set through the chained setters. Neutral and negative taps
 * dismiss the dialog, while a positive tap only hands the trimmed text to the confirm listener.
 * show() also opens the soft keyboard on the field.
 */
package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.app.core.common.utils.KeyboardUtils;
import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.AbstractDialog;

public class PureInputDialog extends AbstractDialog {

  public interface InputButtonListener {
    void onClick(Dialog dialog);
  }

  public interface InputConfirmListener {
    void onClick(Dialog dialog, String content);
  }

  private InputButtonListener neutralListener;
  private InputButtonListener negativeListener;
  private InputConfirmListener confirmListener;

  @BindView(R.id.tv_title)
  TextView mTitleTv;
  @BindView(R.id.et_content)
  EditText mContentEt;
  @BindView(R.id.btn_neutral)
  TextView mNeutralBtn;
  @BindView(R.id.btn_positive)
  TextView mPositiveBtn;
  @BindView(R.id.btn_negative)
  TextView mNegativeBtn;

  public PureInputDialog(Context context) {
    super(context);
  }

  @OnClick
  void onNeutralClick() {
    if (neutralListener != null) {
      neutralListener.onClick(this);
    }
    // Dismisses whether or not a listener is set.
    dismiss();
  }

  @OnClick
  void onPositiveClick() {
    // Leading and trailing spaces are dropped, so "  hi " arrives as "hi"; the dialog stays open,
    // so the confirm listener must dismiss it if needed.
    String content = mContentEt.getText().toString().trim();
    if (confirmListener != null) {
      confirmListener.onClick(this, content);
    }
  }

  @OnClick
  void onNegativeClick() {
    if (negativeListener != null) {
      negativeListener.onClick(this);
    }
    dismiss();
  }

  @Override
  public void onContentViewCreated(View contentView) {
    // do nothing
  }

  @Override
  public int getAnimationStyle() {
    return R.style.WidgetCenterDialogAnimation;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.widget_dialog_input;
  }

  @Override
  public int getGravity() {
    return Gravity.CENTER;
  }

  public PureInputDialog setContentText(String text) {
    // Null or empty text is ignored, so this cannot clear the field; the cursor goes to the end,
    // e.g. index 3 for "abc".
    if (!TextUtils.isEmpty(text)) {
      mContentEt.setText(text);
      mContentEt.setSelection(text.length());
    }
    return this;
  }

  public PureInputDialog setHint(String text) {
    if (!TextUtils.isEmpty(text)) {
      mContentEt.setHint(text);
    }
    return this;
  }

  public PureInputDialog setTitleText(String text) {
    // Null hides the title; an empty string keeps it visible but blank.
    if (text == null) {
      mTitleTv.setVisibility(View.GONE);
    } else {
      mTitleTv.setVisibility(View.VISIBLE);
      mTitleTv.setText(text);
    }
    return this;
  }

  public PureInputDialog setNeutralText(String text) {
    if (text == null) {
      mNeutralBtn.setVisibility(View.GONE);
    } else {
      mNeutralBtn.setVisibility(View.VISIBLE);
      mNeutralBtn.setText(text);
    }
    return this;
  }

  public PureInputDialog setNeutralListener(InputButtonListener listener) {
    neutralListener = listener;
    return this;
  }

  public PureInputDialog setNegativeListener(InputButtonListener listener) {
    negativeListener = listener;
    return this;
  }

  public PureInputDialog setConfirmListener(InputConfirmListener listener) {
    confirmListener = listener;
    return this;
  }

  private void showKeyboard() {
    KeyboardUtils.showSoftInput(getContext(), mContentEt);
  }

  @Override
  public void show() {
    super.show();

    // Posted 150 ms after super.show() through the field's handler rather than called inline, so
    // the request runs after the dialog has been shown.
    mContentEt.postDelayed(() -> showKeyboard(), 150);
  }
}
