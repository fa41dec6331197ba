/*
 * Sets per-item offsets only. Both sides get horizontalSpace, the first item gets edgeSpace on top
 * and later items get verticalSpace on top. The last item gets edgeSpace below.
 */
package com.velrimex.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目间距：左右间距、条目之间的间距和列表首尾的间距（像素）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int edgeSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        // Example with three items, verticalSpace 8 and edgeSpace 24: the tops are 24, 8 and 8,
        // and only the third item has a bottom of 24; a single item gets 24 at both ends.
        outRect.set(horizontalSpace, position == 0 ? edgeSpace : verticalSpace, horizontalSpace, last ? edgeSpace : 0);
    }
}
