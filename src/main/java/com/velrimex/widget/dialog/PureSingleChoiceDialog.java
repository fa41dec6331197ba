/*
 * Shows a centred single-choice list of ChoiceMenuItem rows configured by the chainable setters,
 * with the adapter created on first show over the dialog's own items list. When checkable is set,
 * the row whose value equals selectedItem's value is checked. A tap then moves the selection and
 * redraws every row before the listener runs. Taps never dismiss the dialog; only the negative
 * button does, and the neutral button, hidden until buttonText is called, just forwards to its
 * ButtonListener.
 */
package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.AbstractDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 单选弹窗：点击一项回调该项；可勾选时标出当前选中项（按值匹配）。弹窗由调用方关闭。
 */
public class PureSingleChoiceDialog<T> extends AbstractDialog {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(Dialog dialog, ChoiceMenuItem<T> item);
    }

    private final TextView titleTv;
    private final RecyclerView itemsRv;
    private final TextView neutralBtn;

    /**
     * The adapter is given this same list object, so items() fills it in place rather than
     * replacing it.
     */
    private final List<ChoiceMenuItem<T>> items = new ArrayList<>();
    private ChoiceMenuItem<T> selectedItem;
    private boolean checkable;
    private ButtonListener buttonListener;
    private OnItemSelectedListener<T> itemSelectedListener;

    public PureSingleChoiceDialog(Context context) {
        super(context);
        // findViewById already works in the constructor because AbstractDialog set the content
        // view during super().
        titleTv = findViewById(R.id.tv_title);
        itemsRv = findViewById(R.id.rv_items);
        neutralBtn = findViewById(R.id.btn_neutral);
        neutralBtn.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(this);
            }
        });
        findViewById(R.id.btn_negative).setOnClickListener(v -> dismiss());
    }

    public PureSingleChoiceDialog<T> title(String text) {
        titleTv.setText(text);
        return this;
    }

    public PureSingleChoiceDialog<T> items(List<ChoiceMenuItem<T>> items) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // dialog.
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    /**
     * Only this item's value is used for matching, so a different instance with an equal value
     * still selects the matching row.
     */
    public PureSingleChoiceDialog<T> selectedItem(ChoiceMenuItem<T> selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    public PureSingleChoiceDialog<T> checkable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public PureSingleChoiceDialog<T> onItemSelected(OnItemSelectedListener<T> listener) {
        itemSelectedListener = listener;
        return this;
    }

    public PureSingleChoiceDialog<T> buttonText(String text) {
        neutralBtn.setVisibility(View.VISIBLE);
        neutralBtn.setText(text);
        return this;
    }

    public PureSingleChoiceDialog<T> onButtonClick(ButtonListener listener) {
        buttonListener = listener;
        return this;
    }

    private boolean isSelected(ChoiceMenuItem<T> item) {
        // Example: with rows valued 1, 2 and 3 and a selected item valued 2, only the second row
        // is checked. Objects.equals also lets a null value match a row whose value is null.
        return selectedItem != null && Objects.equals(selectedItem.getValue(), item.getValue());
    }

    @Override
    public void onContentViewCreated(View contentView) {
        itemsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<ChoiceMenuItem<T>> adapter = new CommonAdapter<ChoiceMenuItem<T>>(getContext(),
                R.layout.widget_item_single_choice, items) {
            @Override
            public void convert(ViewHolder holder, ChoiceMenuItem<T> item) {
                CheckedTextView choiceTv = holder.getView(R.id.tv_choice);
                choiceTv.setText(item.getName());
                // Without checkable, the check mark drawable is removed, so rows show text only.
                if (!checkable) {
                    choiceTv.setCheckMarkDrawable(null);
                }
                // checkable is tested again so that a selectedItem set on a non-checkable dialog
                // never marks a row.
                choiceTv.setChecked(checkable && isSelected(item));
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            ChoiceMenuItem<T> item = items.get(position);
            // The selection is stored before notifying, and every row is redrawn so the previously
            // checked row loses its mark.
            if (checkable) {
                selectedItem = item;
                adapter.notifyDataSetChanged();
            }
            // The listener runs after the new selection is stored, and the dialog stays open; call
            // dismiss() in the listener to close it.
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(this, item);
            }
        });
        itemsRv.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_dialog_single_choice;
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
