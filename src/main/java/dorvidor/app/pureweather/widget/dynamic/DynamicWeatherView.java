package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动态天气背景控件，每帧交给当前的 DynamicWeatherRenderer 绘制
 */
public class DynamicWeatherView extends View {

    private DynamicWeatherRenderer renderer;

    public DynamicWeatherView(Context context) {
        super(context);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the renderer; the caller sizes it, and later size changes are passed on here.
     */
    public void setType(DynamicWeatherRenderer renderer) {
        this.renderer = renderer;
        // A renderer set here is not sized until the next onSizeChanged, so the caller must call
        // setSize itself. The invalidate restarts the frame loop that onDraw stops when there is
        // no renderer.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null) {
            // A renderer set before the first layout gets its size here.
            renderer.setSize(w, h);
        }
    }

    /**
     * Draws one frame and asks for the next, so the animation runs while the view is attached.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.draw(canvas);
            // The next frame is requested only while a renderer is set, so a null renderer ends
            // the animation loop.
            postInvalidateOnAnimation();
        }
    }

    public interface WeatherDrawer {

        void draw(Canvas canvas);

    }

}
