/*
 * Attaches a PureAppListDialog to its layout. It fills the app list, the negative and neutral
 * buttons and the loading wrapper from views found by id, and sends button clicks to the dialog's
 * handlers. unbind() reverses every step and may run only once.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.R;

public class PureAppListDialog_ViewBinding implements Unbinder {

  private PureAppListDialog target;

  private View viewNegative;

  private View viewNeutral;

  public PureAppListDialog_ViewBinding(final PureAppListDialog target, View source) {
    this.target = target;

    View view;
    // Bound as DialogRecyclerView, so the app list keeps that class's height cap.
    target.mAppsRv = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'mAppsRv'", DialogRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'mNegativeBtn' and method 'onNegativeClick'");
    target.mNegativeBtn = Utils.castView(view, R.id.btn_negative, "field 'mNegativeBtn'", TextView.class);
    viewNegative = view;
    // Clicks reach onNegativeClick() through a debouncing listener, which ignores quick repeat
    // taps.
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
    // Found after the buttons, so a missing view_content id makes the constructor throw after the
    // listeners above are already set.
    target.mLoadingWrapLayout = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mLoadingWrapLayout'", LoadingWrapLayout.class);
  }

  @Override
  public void unbind() {
    PureAppListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppsRv = null;
    target.mNegativeBtn = null;
    target.mNeutralBtn = null;
    target.mLoadingWrapLayout = null;

    // Listeners are removed so the buttons stop holding the anonymous listeners that capture the
    // dialog.
    viewNegative.setOnClickListener(null);
    viewNegative = null;
    viewNeutral.setOnClickListener(null);
    viewNeutral = null;
  }
}
