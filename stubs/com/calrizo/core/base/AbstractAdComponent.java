/*
 * Stand-in for the ad SDK's component base (the SDK's core is not in this tree): an empty base.
 */
package com.calrizo.core.base;

public abstract class AbstractAdComponent {
}
