/*
 * Binds the menu RecyclerView of a PureListMenuDialog by id, and unbind() clears that field.
 */
package com.velrimex.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureListMenuDialog_ViewBinding implements Unbinder {

  private PureListMenuDialog target;

  public PureListMenuDialog_ViewBinding(PureListMenuDialog target, View source) {
    this.target = target;

    target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mMenuRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PureListMenuDialog target = this.target;
    // Only one unbind() is allowed; a repeat call throws IllegalStateException because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuRv = null;
  }
}
