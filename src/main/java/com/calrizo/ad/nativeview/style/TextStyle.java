/*
 * Plain holder for the text look that the templates apply: size in sp, colour strings in the form
 * Color.parseColor accepts, background colour, corner radius and line limit. Subclasses change the
 * defaults in their constructors, and background colour and corner radius have only getters.
 */
package com.calrizo.ad.nativeview.style;

public class TextStyle {
    private int textSize = 14; //sp
    private String textColor = "#ff000000";
    /**
     * The default background has alpha 00, so it is fully transparent.
     */
    private String backgroundColor = "#00ffffff";
    private int cornerRadius = 0; // 圆角弧度
    private int maxLines = 1;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getMaxLines() {
        return maxLines;
    }
}
