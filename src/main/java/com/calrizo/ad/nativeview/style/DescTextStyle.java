package com.calrizo.ad.nativeview.style;

/**
 * Description style: grey, one line, 12 sp.
 */
public class DescTextStyle extends TextStyle {

    public DescTextStyle() {
        setTextColor("#ff999999");
        setMaxLines(1);
        setTextSize(12);
    }
}
