/*
 * Contract for an int value with a settable range and progress.
 */
package com.calrizo.ad.base;

public interface IntListener {

    public void setProgress(int progress);

    public void setRange(int min, int max);

    public int getValue();
}
