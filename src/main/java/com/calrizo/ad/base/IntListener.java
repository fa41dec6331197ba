package com.calrizo.ad.base;

/**
 * Receives an integer progress value, the allowed range, and reports the current value back.
 */
public interface IntListener {

    public void setProgress(int progress);

    public void setRange(int Min, int Max);

    public int getValue();
}
