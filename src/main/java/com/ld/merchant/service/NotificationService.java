/*
 * Keeps the app running as a foreground service with a persistent notification that opens
 * HomeActivity when tapped. startService and stopService are the entry points. The notification is
 * posted once, in onCreate, and the sticky start mode asks the system to recreate the service if
 * its process is killed.
 */
package com.ld.merchant.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.blankj.utilcode.util.AppUtils;
import com.ld.merchant.R;
import com.ld.merchant.activity.HomeActivity;

public class NotificationService extends Service {
    /**
     * notify and startForeground use the same id, so both show a single notification.
     */
    private int notificationId = 10011;

    public static void startService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is done per start: repeated starts reach the running instance and post nothing
        // new, because only onCreate shows the notification.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding gets no interface.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
    }

    private void showForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a builder needs a channel id, so a high-importance channel named after
        // the package is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = AppUtils.getAppPackageName() + "Channel_keep_live";
            NotificationChannel channel = new NotificationChannel(channelId, "重要通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("请保证此类通知存在通知栏，以便于APP正常工作。");
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentText("正在为您服务。").setContentTitle("星河小店").setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setTicker("星河小店正在为您服务")
                .setWhen(System.currentTimeMillis());

        // 点击通知启动 apphome 页面
        Intent intentToHome = new Intent(this, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intentToHome, 0);
        builder.setContentIntent(contentIntent);
        Notification notification = null;
        // build() is available from Jelly Bean on; older releases use getNotification().
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        manager.notify(notificationId, notification);
        startForeground(notificationId, notification);
    }
}
