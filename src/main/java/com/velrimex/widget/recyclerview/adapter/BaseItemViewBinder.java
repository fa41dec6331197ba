/*
 * Adapts MultiType's ItemViewBinder so that subclasses only create a holder and fill it. This
 * class attaches a click listener to every bound item view and reports the holder, the item and
 * the position to one shared OnItemClickListener.
 */
package com.velrimex.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

/**
 * MultiType 条目绑定基类：子类创建并绑定 ViewHolder，点击由这里分发
 */
public abstract class BaseItemViewBinder<T, VH extends BaseViewHolder> extends ItemViewBinder<T, VH> {

    public interface OnItemClickListener<T, VH> {
        void onItemClick(VH holder, T item, int position);
    }

    protected final Context context;
    private OnItemClickListener<T, VH> onItemClickListener;

    public BaseItemViewBinder(Context context) {
        this.context = context;
    }

    protected abstract VH newViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Empty by default, so binders whose holder needs no per-item data can skip overriding it.
     */
    protected void bindViewHolder(VH holder, T item) {
    }

    public void setOnItemClickListener(OnItemClickListener<T, VH> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        // The listener is set again on each bind, replacing the old one, so a recycled view
        // reports its current item; the position is looked up when the click happens.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // A listener set or replaced after binding is still used, because the field is
                // read at click time.
                onItemClickListener.onItemClick(holder, item, getPosition(holder));
            }
        });
        bindViewHolder(holder, item);
    }
}
