/*
 * Registers a notification channel on API 26 and later, and does nothing on older releases, which
 * have no channels.
 */
package com.velrimex.app.core.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 通知渠道。
 */
public class NotificationUtils {

    /**
     * 创建（或更新）通知渠道，API 26 以下没有渠道，直接跳过。
     */
    public static void createChannel(Context context, String id, String name, String description, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        // Calling this again with an existing id updates the name and description, while the
        // system keeps the importance set when the channel was first created.
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
