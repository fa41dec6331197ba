/*
 * Stand-in for the ad SDK's base of the ad data handed to listeners (the SDK's core is not in this
 * tree); it holds nothing.
 */
package com.calrizo.ad.base;

public abstract class BaseAd {
}
