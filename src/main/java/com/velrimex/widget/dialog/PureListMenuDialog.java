/*
 * Shows a centered dialog with a vertical list of menu items, each with a name, left icon and text
 * color. Items are collected with addItem() and passed to the adapter when the content view is
 * created; a tap runs that item's listener with the dialog.
 */
package com.velrimex.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.AbstractDialog;
import com.velrimex.widget.model.ListMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PureListMenuDialog extends AbstractDialog {

  @BindView(R.id.rv_menu)
  RecyclerView mMenuRv;

  private CommonAdapter<ListMenuItem> adapter;
  /**
   * The same list object is handed to the adapter, and positions from item clicks index into it.
   */
  private List<ListMenuItem> items = new ArrayList<>();

  public PureListMenuDialog(Context context) {
    super(context);
  }

  private void handleItemClick(ViewHolder vh, int position) {
    // The dialog is not dismissed here; an item listener that wants it closed must do so itself.
    ListMenuItem item = items.get(position);
    if (item.getOnClickListener() != null) {
      item.getOnClickListener().onClick(this);
    }
  }

  public PureListMenuDialog addItem(ListMenuItem item) {
    items.add(item);
    return this;
  }

  @Override
  public void onContentViewCreated(View contentView) {
    mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new CommonAdapter<ListMenuItem>(getContext(), R.layout.widget_item_list_menu, items) {
      @Override
      public void convert(ViewHolder vh, ListMenuItem listMenuItem) {
        vh.setText(R.id.tv_menu, listMenuItem.getName());
        vh.setDrawableLeft(R.id.tv_menu, listMenuItem.getDrawableRes());
        vh.setTextColor(R.id.tv_menu, getColor(R.color.widget_text_1));
      }
    };
    // handleItemClick() uses the reported position directly as an index into items.
    adapter.setOnItemClickListener((vh, position) -> handleItemClick(vh, position));
    mMenuRv.setAdapter(adapter);
  }

  @Override
  public int getAnimationStyle() {
    return R.style.WidgetCenterDialogAnimation;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.widget_dialog_list_menu;
  }

  @Override
  public int getGravity() {
    return Gravity.CENTER;
  }
}
