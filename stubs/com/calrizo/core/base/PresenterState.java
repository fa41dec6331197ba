/*
 * Stand-in for the ad SDK's presenter state (the SDK's core is not in this tree); it holds nothing.
 */
package com.calrizo.core.base;

public class PresenterState {
}
