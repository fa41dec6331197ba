/*
 * Wires a PureInputDialog to its layout. The title, the EditText and the positive, negative and
 * neutral buttons are found by id and written into the dialog's fields, and each button's clicks
 * go to the handler of the same name. unbind() must be called at most once; it nulls those fields
 * and removes the button listeners.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureInputDialog_ViewBinding implements Unbinder {

  private PureInputDialog target;

  /**
   * These three views are held only so unbind() can remove their click listeners after the
   * dialog's own fields are cleared.
   */
  private View viewNegative;

  private View viewNeutral;

  private View viewPositive;

  public PureInputDialog_ViewBinding(final PureInputDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // Typed as EditText because the dialog reads its text on the positive click; a view of another
    // type here makes the lookup throw.
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mPositiveBtn' and method 'onPositiveClick'");
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, "field 'mPositiveBtn'", TextView.class);
    viewPositive = view;
    // Debounced, so one rapid double tap reports a single confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'mNegativeBtn' and method 'onNegativeClick'");
    target.mNegativeBtn = Utils.castView(view, R.id.btn_negative, "field 'mNegativeBtn'", TextView.class);
    viewNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, "field 'mNeutralBtn' and method 'onNeutralClick'");
    target.mNeutralBtn = Utils.castView(view, R.id.btn_neutral, "field 'mNeutralBtn'", TextView.class);
    viewNeutral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNeutralClick();
      }
    });
  }

  @Override
  public void unbind() {
    PureInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind() hits the check above.
    this.target = null;

    target.mTitleTv = null;
    target.mContentEt = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;
    target.mNeutralBtn = null;

    viewPositive.setOnClickListener(null);
    viewPositive = null;
    viewNegative.setOnClickListener(null);
    viewNegative = null;
    viewNeutral.setOnClickListener(null);
    viewNeutral = null;
  }
}
