/*
 * Stand-in for the ad SDK's image-cache policy (the SDK's core is not in this tree).
 */
package com.calrizo.imageloader;

public enum CacheStrategy {
    NO_CACHE, NO_STORE
}
