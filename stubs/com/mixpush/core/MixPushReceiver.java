/*
 * Stand-in for MixPush's receiver of push events: notification taps and registration results.
 */
package com.mixpush.core;

import android.content.Context;

public abstract class MixPushReceiver {

    public abstract void onNotificationMessageClicked(Context context, MixPushMessage message);

    public abstract void onRegisterSucceed(Context context, MixPushPlatform platform);
}
