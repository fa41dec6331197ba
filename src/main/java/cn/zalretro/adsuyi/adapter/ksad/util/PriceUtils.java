/*
 * Supplies a locally stored price that serves as a fallback bid when the SDK config is both debug
 * and sandbox.
 */
package cn.zalretro.adsuyi.adapter.ksad.util;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadAd;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadFallbackAd;

import java.math.BigDecimal;

public class PriceUtils {



    public static double getPrice() {
        // The price is stored as a string under key "ksad", defaulting to "0". BigDecimal turns
        // "12.5" into 12.5 and throws NumberFormatException on a non-numeric value.
        String value = PrefsUtils.getString(ADSuyiSdk.getInstance().getContext(), "ksad", "0");
        BigDecimal price = new BigDecimal(value);
        return price.doubleValue();
    }

    public static KsadFallbackAd createFallbackAd(KsadAd ksadAd) {
        KsadFallbackAd fallbackAd = null;
        double price = getPrice();
        // A stored price of zero or less returns null, which the bid listener treats as having no
        // fallback.
        if (price > 0) {
            fallbackAd = new KsadFallbackAd(ksadAd, price);
        }
        return fallbackAd;
    }

    public static boolean isDebugSandbox() {
        return ADSuyiSdk.getInstance().getConfig() != null && ADSuyiSdk.getInstance().getConfig().isDebug() && ADSuyiSdk.getInstance().getConfig().isSandbox();
    }

}
