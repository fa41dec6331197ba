/*
 * Action text style that allows up to two lines.
 */
package com.calrizo.ad.nativeview.style;

public class ActionTextStyle extends TextStyle {

    public ActionTextStyle() {
        setMaxLines(2);
    }
}
