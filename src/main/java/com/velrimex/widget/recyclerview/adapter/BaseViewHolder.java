/*
 * Binds ButterKnife fields declared in subclasses to the item view during construction, so they
 * are ready once super() returns.
 */
package com.velrimex.widget.recyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * ViewHolder 基类，创建时绑定子类声明的 View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
