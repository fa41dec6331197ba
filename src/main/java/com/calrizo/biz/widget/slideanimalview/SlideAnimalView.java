/*
 * Shows a looping finger hint that moves along a dashed guide path, with a tip label, and turns
 * touches on the view into slide or click callbacks. The constructor fixes the size and path
 * height, then inflates the finger, dotted-line and tip children, and each layout pass rebuilds
 * the guide and places the tip. Window visibility drives startSlide and stopSlide, which run an
 * ObjectAnimator that feeds interpolated path points to setPathPoint. Touch handling stops the
 * parent from intercepting until a vertical drag passes 80 px, and release stops the animation and
 * drops queued callbacks and the listener.
 */
package com.calrizo.biz.widget.slideanimalview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.biz.utils.ViewClickUtils;
import com.calrizo.biz.widget.slideanimalview.anim.PathAnimalSet;
import com.calrizo.biz.widget.slideanimalview.anim.PathPoint;
import com.calrizo.biz.widget.slideanimalview.anim.PointEvaluator;
import com.calrizo.util.ScreenUtils;

import java.util.HashMap;

public class SlideAnimalView extends FrameLayout implements View.OnTouchListener {

    /**
     * Guards startSlide and stopSlide so that repeated calls do nothing until the state flips.
     */
    private boolean running;
    private CalrizoDottedLineView dottedLineView;
    private ImageView fingerView;
    private TextView tipView;
    private ObjectAnimator animator;
    private int segmentWidth;
    private int pathPosY;
    private int viewWidth;
    private int viewHeight;

    private int startX, endX;
    /**
     * The finger's path is shifted this many pixels left and up from the dotted guide.
     */
    private int offsetX = 20, offsetY = 20;

    /**
     * Holds the down position under the keys downX and downY for the current gesture, and is
     * cleared on each up.
     */
    HashMap<String, Float> touchPoints;

    private String tipText;// 提示
    private OnSlideClickListener slideClickListener;
    private int slideType = 23;
    private View clickView;
    /**
     * Set by the most recent move event and read on up.
     */
    private boolean slideTriggered;// 是否触发滑动

    public SlideAnimalView(Context context, int w, int h, int slideType, int tipTextResId, int pathPosY) {
        super(context);
        this.touchPoints = new HashMap<String, Float>();
        this.pathPosY = pathPosY;
        setSize(w, h);
        this.slideType = slideType;
        tipText = getContext().getString(tipTextResId);
        initViews();
    }

    private void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // Example w 900, h 300: segmentWidth becomes 300, and a pathPosY of 0 becomes 150.
        segmentWidth = w / 3;
        if (pathPosY == 0) {
            pathPosY = h / 2;
        }
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.calrizo_widget_slide_animal_view, this, true);
        fingerView = rootView.findViewById(R.id.calrizo_iv_finger);// 手指图片
        dottedLineView = rootView.findViewById(R.id.calrizo_iv_curve_view);
        dottedLineView.setPathPosY(pathPosY);
        tipView = rootView.findViewById(R.id.calrizo_tv_tip);
        // A missing or empty tip string falls back to the built-in Chinese text.
        tipView.setText(TextUtils.isEmpty(tipText) ? "滑动了解更多" : tipText);
        setOnTouchListener(this);
    }

    public void startSlide() {
        if (running) return;
        if (fingerView != null) {
            fingerView.setVisibility(View.VISIBLE);
        }
        startAnimation();
        running = true;
    }

    public void updateTipPosition() {
        if (tipView != null) {
            if (slideType == 23) {
                // Type 23 centres the tip horizontally, 30 dp below the path. This uses the tip's
                // laid-out width, so the position is only right after layout.
                float tipX = viewWidth / 2 - tipView.getWidth() / 2;
                tipView.setX(tipX);
                tipView.setY(pathPosY + ScreenUtils.dp2px(30));
            } else if (slideType == 22) {
                // Type 22 centres the tip in the right half, then moves it 20 px left. Example
                // width 900, tip 200: 450 + 125 - 20 = 555.
                int tipX = (viewWidth / 2) + (viewWidth / 2 - tipView.getWidth()) / 2 - 20;
                tipView.setX(tipX);
                tipView.setY(pathPosY + ScreenUtils.dp2px(18));
            }
        }
    }

    public void stopSlide() {
        if (!running) return;
        pauseAnimation();
        running = false;
    }

    public void startAnimation() {
        try {
            PathAnimalSet pathAnimalSet = getPathAnimalSet();
            // Animates the property pathPoint, which ObjectAnimator resolves to setPathPoint,
            // through the path's points. Each cycle takes 1500 ms and repeats without end.
            if (animator == null) {
                animator = ObjectAnimator.ofObject(this, "pathPoint", new PointEvaluator(), pathAnimalSet.getPoints().toArray());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(1500);
                animator.start();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.resume();
            } else {
                animator.start();
            }
        } catch (Exception e) {
            // Failures are only logged, so a bad path leaves the finger still rather than
            // crashing.
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Blocks parent interception at the start of every gesture, before the children or onTouch
        // see it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldBlockParent()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldBlockParent() {
        return true;
    }

    public void pauseAnimation() {
        try {
            if (animator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animator.pause();
                } else {
                    animator.cancel();
                }
            }
            // Dropping the animator means the next startAnimation builds a new one from the
            // current path and size.
            animator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts slide callbacks on the main thread, and release sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void release() {
        pauseAnimation();
        if (touchPoints != null) {
            touchPoints.clear();
            touchPoints = null;
        }
        if (handler != null) {
            // Removes any slide callback that is still queued, so none fires after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        slideClickListener = null;
    }

    public PathAnimalSet getPathAnimalSet() {
        PathAnimalSet pathAnimalSet = new PathAnimalSet();
        // Follows the dotted line's geometry but uses the constructor width and the offsets. With
        // width 900 and height 300, the finger runs from (280,130) to (580,130) through the
        // control point (430,200).
        if (slideType == 23) {
            startX = segmentWidth;
            endX = segmentWidth * 2;
            pathAnimalSet.moveTo(segmentWidth - offsetX, pathPosY - offsetY);
            pathAnimalSet.quadTo(viewWidth / 2 - offsetX, pathPosY + 70 - offsetY, endX - offsetX, pathPosY - offsetY);
        } else if (slideType == 22) {
            pathAnimalSet.moveTo(viewWidth / 2 - offsetX, pathPosY - offsetY);
            pathAnimalSet.lineTo(viewWidth - 50 - offsetX, pathPosY - offsetY);
        }
        return pathAnimalSet;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dottedLineView != null) {
            // Rebuilds the dotted path on every layout pass, from the latest size.
            dottedLineView.setSlideType(slideType);// 曲线路径
        }
        // Runs after the children are laid out, so the tip's width is known.
        updateTipPosition();
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                // Stored for the move and up cases, which read these values back.
                touchPoints.put("downX", x);
                touchPoints.put("downY", y);
                if (shouldBlockParent()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float downX = touchPoints.get("downX");
                float downY = touchPoints.get("downY");
                float moveX = event.getX();
                float moveY = event.getY();
                // A rightward drag of more than 20 px counts as a slide. Any other move clears the
                // flag and may hand the gesture back to the parent.
                if ((slideType == 22 || slideType == 23) && (moveX - downX) > 20) {
                    slideTriggered = true;
                } else {
                    handleSlideDistance(downY, moveY);
                    slideTriggered = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                float downX = touchPoints.get("downX");
                float downY = touchPoints.get("downY");
                // An up within 10 px of the down point on both axes is a tap. Inside clickView's
                // left, top, right and bottom it is replayed as a click on that view and returns
                // early, and anywhere else it counts as a slide.
                if (Math.abs(downX - event.getX()) <= 10 && Math.abs(downY - event.getY()) <= 10) {
                    if (clickView != null && clickView.getLeft() <= event.getX() && clickView.getRight() >= event.getX() && clickView.getTop() <= event.getY() && clickView.getBottom() >= event.getY()) {
                        ViewClickUtils.simulateClick((int) downX, (int) downY, (int) event.getX(), (int) event.getY(), clickView, true);
                        return true;
                    } else {
                        slideTriggered = true;
                    }
                }
                if (slideTriggered && slideClickListener != null) {
                    // The callback is posted instead of called directly, and re-checks the
                    // listener since release may clear it first. The coordinates are read now,
                    // since the event is recycled once dispatched.
                    final float upX = event.getX();
                    final float upY = event.getY();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (slideClickListener != null)
                                slideClickListener.onSlide(SlideAnimalView.this, upX, upY);
                        }
                    });
                }
                // Reset for each gesture so the next one starts clean.
                slideTriggered = false;
                touchPoints.clear();
                break;
            }
            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the move and up events.
        return true;
    }

    private void handleSlideDistance(float downY, float moveY) {
        // A vertical drag of more than 80 px in either direction lets the parent intercept again.
        if (downY - moveY > 80) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (moveY - downY > 80) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the slide. VISIBLE and INVISIBLE both restart it, as long as a positive
        // size has been set.
        if (visibility == GONE) {
            stopSlide();
        } else if (viewWidth > 0 && viewHeight > 0) {
            startSlide();
        }
    }

    public interface OnSlideClickListener {
        void onSlide(ViewGroup view, float x, float y);
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    public void setOnSlideClickListener(OnSlideClickListener listener) {
        this.slideClickListener = listener;
    }

    public void setPathPoint(PathPoint pathPoint) {
        if (fingerView != null) {
            // Each point value becomes the finger's translation from its laid-out position.
            fingerView.setTranslationX(pathPoint.getX());
            fingerView.setTranslationY(pathPoint.getY());
        }
    }

}
