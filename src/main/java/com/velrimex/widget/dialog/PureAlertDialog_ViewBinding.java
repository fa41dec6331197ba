/*
 * Connects a PureAlertDialog to its inflated layout. The constructor finds the title, content and
 * three button views by id, stores them in the dialog's fields, and routes each button's clicks to
 * the dialog handler of the same name. unbind() undoes this once by clearing the dialog's view
 * fields and the button listeners, so neither side keeps the other reachable.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureAlertDialog_ViewBinding implements Unbinder {

  /**
   * Null after unbind(), which is how a second unbind() is detected.
   */
  private PureAlertDialog target;

  /**
   * Each of these button views is kept only so unbind() can remove its click listener.
   */
  private View viewNeutral;

  private View viewNegative;

  private View viewPositive;

  public PureAlertDialog_ViewBinding(final PureAlertDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    // Looked up once as a plain View so the same instance gets both the typed field and the click
    // listener; ButterKnife throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mPositiveBtn' and method 'onPositiveClick'");
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, "field 'mPositiveBtn'", TextView.class);
    viewPositive = view;
    // Debounced so a rapid second tap does not call onPositiveClick() again.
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
    PureAlertDialog target = this.target;
    // A second unbind() fails with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentTv = null;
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
