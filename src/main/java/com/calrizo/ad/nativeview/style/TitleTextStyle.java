package com.calrizo.ad.nativeview.style;

/**
 * Title style with the same grey, one line and 12 sp as the description style.
 */
public class TitleTextStyle extends TextStyle {

    public TitleTextStyle() {
        setTextColor("#ff999999");
        setMaxLines(1);
        setTextSize(12);
    }
}
