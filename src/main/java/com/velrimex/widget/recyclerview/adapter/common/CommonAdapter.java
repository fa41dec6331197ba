/*
 * Single-layout RecyclerView adapter: subclasses implement convert to fill one ViewHolder from one
 * item. The adapter itself handles inflation, the item count and click dispatch. Both the count
 * and the binding read directly from the data list.
 */
package com.velrimex.widget.recyclerview.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用单布局适配器；持有调用方传入的列表本身，列表变化后通知即可刷新
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    protected final Context context;
    private final int layoutId;
    protected final List<T> data;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ViewHolder holder, T t);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot set to false lets RecyclerView add the view itself, while
        // the view still gets the parent's layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The click listener is installed once per holder, not once per bind. It reads the
        // listener field and the position only when clicked, so it follows recycling and picks up
        // a listener set later.
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition may return RecyclerView.NO_POSITION if the holder is being
                // removed when it is clicked.
                onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
