/*
 * Posts a local notification and can start a sound through PlayNoticeService. show forwards to
 * showNotification. On Android O and later, that method first registers a low-importance channel
 * named after the app and builds with the platform builder; on older versions it uses
 * NotificationCompat. When a target activity is given, tapping opens it on top of its declared
 * parent stack, with the url as an extra. notificationId serves as both the notification id and
 * the PendingIntent request code, so it must not be null.
 */
package com.lib.ui.app.d;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lib.ui.app.service.PlayNoticeService;
import com.lib.util.DeviceInfo;

/**
 * 本地系统通知栏
 */
public class NotificationHelper {

    /**
     * @param iconResource      通知栏图标（大）
     * @param smallIconResource 通知栏图标（小）
     * @param notificationId    通知唯一id
     * @param title             通知标题
     * @param content           通知内容
     * @param targetActivity    通知点击后打开的页面，如果为null，则点击不跳转
     * @param url               可选参数 如果页面需要url跳
     * @param voiceRaw          语音播放内容
     * @param voiceCount        播放次数
     */
    public static void show(Context context, int iconResource, int smallIconResource, Integer notificationId, String title, String content, Class<?> targetActivity, String url, Integer voiceRaw, Integer voiceCount) {
        showNotification(context, iconResource, smallIconResource, notificationId, title, content, targetActivity, url, voiceRaw, voiceCount);
    }


    private static void showNotification(Context context, int iconResource, int smallIconResource, Integer notificationId, String title, String content, Class<?> targetActivity, String url, Integer voiceRaw, Integer voiceCount) {
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id comes from the app name, so every call reuses one channel. Creating a
            // channel that already exists keeps its importance and only refreshes its name and
            // description.
            String notificationChannelId = DeviceInfo.getAppName(context) + "_push_channel";
            String notificationChannelName = DeviceInfo.getAppName(context) + "推送通知渠道";
            String notificationChannelDescription = "请将" + notificationChannelName + "设置为高优先级，以便更及时的收到通知";
            // The channel is created with low importance. The user may raise it, which is what the
            // description asks them to do.
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(notificationChannelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(context, notificationChannelId)
                    .setSmallIcon(smallIconResource)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResource))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIconResource)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResource))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .build();
        }
        // With no target activity, no content intent is set.
        if (targetActivity != null) {
            Intent resultIntent = new Intent(context, targetActivity);
            // Stored under the key url. A null url is stored as null.
            resultIntent.putExtra("url", url);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the parent activities declared for targetActivity, so Back from the opened page
            // walks up that chain instead of leaving the app.
            stackBuilder.addParentStack(targetActivity);
            stackBuilder.addNextIntent(resultIntent);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so a reused id carries the new url. notificationId is unboxed here.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
            notification.contentIntent = resultPendingIntent;
        }
        // Posting again with the same id replaces the notification already shown.
        notificationManager.notify(notificationId, notification);
        // Sound plays only when both values are set and the count is positive. For example,
        // voiceCount 0 or null posts the notification silently.
        if (voiceRaw != null && voiceCount != null && voiceCount > 0) {
            startPlayNotice(context, voiceRaw, voiceCount);
        }
    }

    private static void startPlayNotice(Context context, int raw, int playCount) {
        // Sends the resource id and play count to the service as the extras raw and playCount.
        Intent intent = new Intent(context, PlayNoticeService.class);
        intent.putExtra("raw", raw);
        intent.putExtra("playCount", playCount);
        context.startService(intent);
    }

}
