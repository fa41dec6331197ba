/*
 * Stand-in for a MixPush message handed to MixPushReceiver.
 */
package com.mixpush.core;

public class MixPushMessage {
}
