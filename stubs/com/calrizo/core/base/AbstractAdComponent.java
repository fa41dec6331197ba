/*
 * Stand-in for the ad SDK's component base (the SDK's core is not in this tree); it holds nothing.
 */
package com.calrizo.core.base;

public abstract class AbstractAdComponent {
}
