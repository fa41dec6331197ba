/*
 * Stand-in for MixPush's callback that receives the registered platform (null when unregistered).
 */
package com.mixpush.core;

public abstract class GetRegisterIdCallback {

    public abstract void callback(MixPushPlatform platform);
}
