/*
 * Stand-in for the ad SDK's ad-info base (the SDK's core is not in this tree); it holds nothing.
 */
package com.calrizo.ad.bean;

public class BaseAdInfo {
}
