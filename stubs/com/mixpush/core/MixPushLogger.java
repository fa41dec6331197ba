/*
 * Stand-in for MixPush's logger callback.
 */
package com.mixpush.core;

public interface MixPushLogger {

    void log(String tag, String msg);

    void log(String tag, String msg, Throwable t);
}
