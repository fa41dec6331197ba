/*
 * Pull-to-refresh header for the refresh layout library that holds one centred white text line.
 * The constructor builds and adds the TextView. onStateChanged swaps its text for the pulling,
 * release and refreshing states. onFinish shows success or failure and returns how long to keep
 * the header open.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.velrimex.app.core.common.utils.DisplayUtils;

/**
 * 下拉刷新的头部：一行文字随刷新状态变化
 */
public class WeatherRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final TextView textView;

    public WeatherRefreshHeader(Context context) {
        // Built only from code, so there are no XML attributes.
        super(context, null, 0);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // The single-argument setTextSize is in sp, so 14 follows the user's font scale.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) DisplayUtils.dpToPx(20);
        textView.setPadding(0, padding, 0, padding);
        textView.setText("下拉刷新");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // addRule(CENTER_IN_PARENT) uses the RelativeLayout rule API, which SimpleComponent's
        // layout params provide.
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                textView.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                textView.setText("释放刷新");
                break;
            case RefreshReleased:
            case Refreshing:
                textView.setText("正在刷新…");
                break;
            // Any other state leaves the current text in place.
            default:
                break;
        }
    }

    /**
     * Shows the outcome and keeps the header open for half a second.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        textView.setText(success ? "刷新成功" : "刷新失败");
        return 500;
    }
}
