/*
 * Builds a low-importance notification each time the service is started and promotes the service
 * to the foreground with it, then removes the notification when the service is destroyed. On API
 * 26 and above a notification needs a channel, so the channel is created before the builder is
 * made; older versions use the builder without one. Binding is not offered.
 */
package com.tencent.tcic.core.trtc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.tencent.tcic.common.log.Logger;

/**
 * Foreground service that keeps the process alive while the screen is shared. TrtcMsgRouter
 * starts it with startForegroundService, so it must call startForeground as soon as it starts.
 */
public class ScreenCaptureService extends Service {
    public static final String TAG = "ScreenCaptureService";
    public static final String CHANNEL_ID = "tcic_screen_capture";
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "onStartCommand", "");
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen sharing",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle("Screen sharing")
                .build();
        // The fixed NOTIFICATION_ID means a repeated start replaces the same notification instead
        // of adding a second one.
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the process, the service is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy", "");
        // true also removes the notification from the shade.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
