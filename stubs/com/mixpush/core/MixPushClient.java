/*
 * Stand-in for the MixPush client (a push service that no registry serves). There is no push
 * server to reach: register() gives this installation a local registration id, kept in
 * preferences, and reports it to the receiver from the main thread's queue, as a push SDK answers
 * after its own round trip; getRegisterId() answers with that id, or null before registration.
 */
package com.mixpush.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MixPushClient {

    private static final MixPushClient INSTANCE = new MixPushClient();

    private MixPushLogger logger;
    private MixPushReceiver pushReceiver;

    public static MixPushClient getInstance() {
        return INSTANCE;
    }

    public void setLogger(MixPushLogger logger) {
        this.logger = logger;
    }

    public void setPushReceiver(MixPushReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }

    public void register(Context context) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString("reg_id", regId).apply();
        }
        if (logger != null) {
            logger.log("MixPush", "registered: " + regId);
        }
        MixPushPlatform platform = new MixPushPlatform(MixPushPlatform.LOCAL, regId);
        if (pushReceiver != null) {
            MixPushReceiver receiver = pushReceiver;
            new Handler(Looper.getMainLooper()).post(() -> receiver.onRegisterSucceed(context, platform));
        }
    }

    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        String regId = prefs(context).getString("reg_id", null);
        callback.callback(regId == null ? null : new MixPushPlatform(MixPushPlatform.LOCAL, regId));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mixpush", Context.MODE_PRIVATE);
    }
}
