/*
 * Draws a row of dim dots, one per page, plus one white dot for the current page. The white dot is
 * driven by a ViewPager2 page callback. attachTo registers the callback and seeds the selection,
 * detachFrom unregisters it, and setCount sets the dot count and re-measures. onPageSelected
 * always moves the highlight and clears the offset. onPageScrolled updates the highlight only when
 * followScroll is set. Because the highlight is drawn at (selected + offset) spacings from the
 * first dot, a fractional offset slides it between dots.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.velrimex.app.core.common.utils.DisplayUtils;

/**
 * 页面指示器：一排圆点，当前页的圆点高亮，跟随 ViewPager2 的翻页
 */
public class IndicatorView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = DisplayUtils.dpToPx(3);
    private final float spacing = DisplayUtils.dpToPx(12);
    private int count;
    private int selected;
    /**
     * Fraction of the swipe from page selected toward the next one, from 0 to just under 1; it
     * stays 0 unless followScroll is on.
     */
    private float offset;
    private boolean followScroll;
    /**
     * Only read by isAttached.
     */
    private ViewPager2 viewPager;

    private final ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (followScroll) {
                selected = position;
                offset = positionOffset;
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            selected = position;
            // Clearing the offset lands the highlight exactly on the selected dot after a page
            // settles.
            offset = 0;
            invalidate();
        }
    };

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAttached() {
        return viewPager != null;
    }

    /**
     * 绑定到 ViewPager2；followScroll 为 true 时高亮圆点随滑动连续移动，否则翻页后才跳过去
     */
    public void attachTo(ViewPager2 viewPager, boolean followScroll) {
        this.viewPager = viewPager;
        this.followScroll = followScroll;
        // Seeds the highlight from the pager so it is correct before any callback fires.
        selected = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(callback);
    }

    /**
     * Unregisters from the pager passed in, not the stored one, so the caller must pass the same
     * pager it attached.
     */
    public void detachFrom(ViewPager2 viewPager) {
        viewPager.unregisterOnPageChangeCallback(callback);
        this.viewPager = null;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One spacing per dot plus padding; for example, 5 dots take 60dp before padding.
        int width = (int) (count * spacing + getPaddingLeft() + getPaddingRight());
        // Four radii, i.e. twice a dot's diameter, before padding.
        int height = (int) (radius * 4 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row is centred; the first dot sits half a spacing in from its left edge.
        float left = (getWidth() - count * spacing) / 2 + spacing / 2;
        float cy = getHeight() / 2f;
        dotPaint.setColor(Color.parseColor("#66FFFFFF"));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, dotPaint);
        }
        dotPaint.setColor(Color.WHITE);
        // Example: selected 1 with offset 0.5 draws the highlight 1.5 spacings from the first dot,
        // halfway between the second and third dots.
        canvas.drawCircle(left + (selected + offset) * spacing, cy, radius, dotPaint);
    }
}
