/*
 * Posts a notification that carries only the default sound and returns the id it was posted under,
 * so the caller can update or cancel it later.
 */
package com.example.funrunpassenger.system;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Random;

public class NotificationHelper {
    /**
     * 显示通知
     */
    public static int showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.defaults = Notification.DEFAULT_SOUND;
        // A new Random seeded with the current time gives an id from 0 to Integer.MAX_VALUE minus
        // 1. Two calls in the same millisecond get the same seed and therefore the same id, so the
        // second notification replaces the first.
        int notificationId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
        notificationManager.notify(notificationId, notification);
        return notificationId;
    }
}
