/*
 * Bottom sheet behaviour that declines to intercept touches while the sheet's child is scrolled
 * away from its top. Scroll gestures then go to the content, and once scrollY returns to 0,
 * dragging works as in BottomSheetBehavior.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 禁止内容滚动时拖动面板
 */

public class MyBottomSheetBehaviour<V extends View> extends BottomSheetBehavior {

    public MyBottomSheetBehaviour() {
        super();
    }

    public MyBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (child.getScrollY() != 0) return false; // false 表示内容滚动时不影响 child 即面板拖动
        return super.onInterceptTouchEvent(parent, child, event);
    }
}
