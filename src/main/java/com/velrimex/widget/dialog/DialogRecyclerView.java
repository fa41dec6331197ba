/*
 * Caps a RecyclerView's measured height so a dialog list grows with its items up to a fixed limit,
 * then scrolls.
 */
package com.velrimex.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.common.utils.DisplayUtils;

/**
 * RecyclerView 最大高度受弹窗本身约束
 */
public class DialogRecyclerView extends RecyclerView {

  public DialogRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // The parent's height spec is replaced outright by AT_MOST 350 dp, whatever room the parent
    // offers.
    int dialogCommonContentHeight = (int) DisplayUtils.dpToPx(350);
    heightSpec = MeasureSpec.makeMeasureSpec(dialogCommonContentHeight, MeasureSpec.AT_MOST);
    super.onMeasure(widthSpec, heightSpec);
  }
}
