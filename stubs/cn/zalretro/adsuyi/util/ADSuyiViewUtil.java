package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad-mediation SDK's view helpers (outside code that no registry serves).
 */
public class ADSuyiViewUtil {

    /**
     * The ad view replaces whatever the container held, so a rebound container shows one ad.
     */
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        container.removeAllViews();
        container.addView(adView);
    }
}
