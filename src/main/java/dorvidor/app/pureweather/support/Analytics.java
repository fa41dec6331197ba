/*
 * Forwards events to the analytics SDK only while the static enabled flag is on.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件上报（友盟统计），可整体关闭。
 */
public class Analytics {

    /**
     * Starts as false, so events are dropped until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Analytics.enabled = enabled;
    }

    public static void onEvent(Context context, String eventId) {
        if (enabled) {
            MobclickAgent.onEvent(context, eventId);
        }
    }
}
