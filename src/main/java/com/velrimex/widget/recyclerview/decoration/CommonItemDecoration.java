/*
 * Draws a divider below each item except the last. getItemOffsets reserves height pixels under the
 * item, and onDraw paints that gap in two steps. It first fills the gap with the background colour
 * across the list's padded width, then paints the divider inset by left and right. Both methods
 * must use the same isLast test, so that the reserved space and the drawing stay in step.
 */
package com.velrimex.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：条目之间画一条指定颜色和高度的线，左右可缩进，缩进部分填充背景色
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final int height;
    private final int left;
    private final int right;

    /**
     * Uses a transparent background, so the inset ends show whatever lies behind the list.
     */
    public CommonItemDecoration(Context context, int color, int height, int left, int right) {
        this(context, color, height, left, right, Color.TRANSPARENT);
    }

    public CommonItemDecoration(Context context, int color, int height, int left, int right, int backgroundColor) {
        dividerPaint.setColor(color);
        backgroundPaint.setColor(backgroundColor);
        this.height = height;
        this.left = left;
        this.right = right;
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, every child counts as last, so no gaps are reserved or drawn.
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: width 1080, no padding, left 48, right 0 and height 2 give a background from 0
        // to 1080 and a divider from 48 to 1080, both two pixels tall and just below the child.
        int start = parent.getPaddingLeft();
        int end = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            int top = child.getBottom();
            int bottom = top + height;
            // The background is drawn first so that the divider drawn over it stays visible.
            canvas.drawRect(start, top, end, bottom, backgroundPaint);
            canvas.drawRect(start + left, top, end - right, bottom, dividerPaint);
        }
    }
}
