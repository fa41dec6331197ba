/*
 * Hosts an ad view that is bound through an AdViewBinder and periodically refreshed by a subclass.
 * Its height is sized to the ad's aspect ratio. setAdView swaps in a new view and binder and
 * starts a timer on the main-thread handler. When the timer fires, the ad is refreshed only if it
 * is on screen; otherwise the check is re-posted after the same interval. destroy releases the
 * binder and cancels and drops the handler, so timers started later do nothing.
 */
package com.calrizo.ad.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrizo.ad.BaseAd;
import com.calrizo.ad.base.BaseAdPresenter;
import com.calrizo.ad.bean.BaseAdInfo;
import com.calrizo.ad.binder.AdViewBinder;
import com.calrizo.ad.model.AdSize;
import com.calrizo.util.Logger;
import com.calrizo.util.ViewUtils;

public abstract class AdRefreshView extends BaseAdPresenter<BaseAd, BaseAdInfo> {
    public AdViewBinder adViewBinder;
    public View adView;
    private int minMeasuredWidth;
    private Rect visibleRect = new Rect();
    private Handler handler = new Handler(Looper.getMainLooper());
    // 可见时刷新，否则延迟后再次检查
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // After onRefresh this runnable does not post itself again; rescheduling is left to
            // whatever onRefresh does.
            if (isAdViewVisible()) {
                onRefresh();
            } else {
                startRefreshTimer();
            }
        }
    };
    private final long refreshInterval;
    private AdSize adSize;

    public AdRefreshView(BaseAd ad, long refreshInterval, AdSize adSize) {
        super(ad);
        this.refreshInterval = refreshInterval;
        // A missing size, or one with a non-positive side, falls back to 640x100. A passed-in size
        // is corrected in place, which also guards onMeasure against dividing by zero.
        if (adSize == null) {
            adSize = new AdSize(640, 100);
        } else if (adSize.getWidth() <= 0 || adSize.getHeight() <= 0) {
            adSize.setWidth(640);
            adSize.setHeight(100);
        }
        this.adSize = adSize;
    }

    /**
     * The old binder is released before the new one is stored. The new view is inserted at index
     * 0, filling the layout, and is removed from any previous parent first because a view can have
     * only one parent. The refresh timer starts only when a view is given.
     */
    public void setAdView(View adView, AdViewBinder adViewBinder) {
        releaseAdViewBinder();
        this.adViewBinder = adViewBinder;
        this.adView = adView;
        if (adView != null) {
            bindAdView();
            ViewUtils.removeFromParent(new View[]{adView});
            addView(adView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            startRefreshTimer();
        }
    }

    @Override
    public void destroy() {
        releaseAdViewBinder();
        stopRefreshTimer();
        // With the handler gone, later startRefreshTimer or stopRefreshTimer calls return without
        // posting.
        handler = null;
    }

    @Override
    public void bindAdView() {
        if (adViewBinder != null) {
            adViewBinder.bind(adView);
        }
    }

    public abstract void onRefresh();

    public void releaseAdViewBinder() {
        if (adViewBinder != null) {
            adViewBinder.release();
            this.adViewBinder = null;
        }
    }

    // 控件可见、有焦点且至少一半宽高显示在屏幕内时视为可见
    protected boolean isAdViewVisible() {
        int visibility = getVisibility();
        boolean visible = false;
        if (visibility != View.VISIBLE) {
            Logger.debug("广告控件不可见");
        } else if (!hasWindowFocus()) {
            Logger.debug("广告控件没有WindowFocus");
        } else {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            // Views of 50 px or less on either side are never treated as visible. For example, a
            // 600x200 view whose visible rect spans 600x90 fails, since 90 is below the 100 px
            // half height.
            if (measuredWidth > 50 && measuredHeight > 50) {
                // The rect is zeroed so that values from a previous check are not reused.
                this.visibleRect.set(0, 0, 0, 0);
                getLocalVisibleRect(this.visibleRect);
                int left = visibleRect.left;
                if (left >= 0) {
                    int right = visibleRect.right;
                    if (right <= measuredWidth) {
                        int top = visibleRect.top;
                        if (top >= 0) {
                            int bottom = visibleRect.bottom;
                            if (bottom <= measuredHeight && right - left >= measuredWidth / 2
                                    && bottom - top >= measuredHeight / 2) {
                                visible = true;
                            }
                        }
                    }
                }
                return visible;
            }
            Logger.logError("广告控件宽高小于最小宽高");
        }
        return false;
    }

    public void startRefreshTimer() {
        // Cancelling first keeps at most one refresh pending; an interval of zero or less disables
        // refreshing.
        stopRefreshTimer();
        if (refreshInterval > 0L) {
            if (handler != null) {
                handler.postDelayed(refreshRunnable, refreshInterval);
            }
        }
    }

    public void stopRefreshTimer() {
        if (handler != null) {
            // Removing every callback and message is limited to this class's own private handler,
            // so only its refresh posts are dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 按广告尺寸的宽高比计算高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(RelativeLayout.getDefaultSize(0, widthMeasureSpec), RelativeLayout.getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        // Zero marks "no width yet", so the first measure sets the minimum, which can later only
        // shrink.
        this.minMeasuredWidth = this.minMeasuredWidth != 0 ? Math.min(measuredWidth, this.minMeasuredWidth) : measuredWidth;
        // Height follows the ad's aspect ratio applied to the smallest width seen so far, e.g.
        // width 1080 at 640x100 gives 168.
        int height = Math.min(measuredWidth, this.minMeasuredWidth) * adSize.getHeight() / adSize.getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
