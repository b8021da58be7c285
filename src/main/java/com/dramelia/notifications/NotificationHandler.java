/*
 * Receives each push from the notifications library, counts it and decides how to show it. When
 * MainActivity is not visible it posts a system notification whose tap starts
 * NotificationActionService with the push fields as extras; otherwise it shows a toast. The static
 * counter is shared with MainActivity, which zeroes it on start and resume, and it feeds the badge
 * number and the group summary title. Type 6 pushes go to a separate birthdays channel without
 * grouping. All others are posted individually and rolled up under one summary notification with a
 * fixed id.
 */
package com.dramelia.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dramelia.MainActivity;
import com.dramelia.R;
import com.microsoft.windowsazure.notifications.NotificationsHandler;

public class NotificationHandler extends NotificationsHandler {

    private Context ctx;
    public static int notificationsReceivedCount = 0;
    /**
     * Title of the previous push, kept across handler instances so that a repeated title does not
     * toast twice while the app is visible.
     */
    private static String lastTitleReceived;

    @Override
    public void onReceive(Context context, Bundle bundle) {

        ctx = context;

        String title = bundle.getString("gcm.notification.title");
        String message = bundle.getString("gcm.notification.body");
        int priority = Integer.parseInt(bundle.getString("priority"));
        PushNotificationData notificationData = new PushNotificationData();
        notificationData.getDataFromNotification(bundle);

        notificationsReceivedCount++;

        if (MainActivity.isVisible == false){
            sendLocalNotification(title,message,priority,notificationData);
        }else{
            // Only the title is compared, so a second push with the same title but a new message
            // shows no toast; either way the title is remembered below.
            if (!title.equals(lastTitleReceived)){
                MainActivity.mainActivity.ToastNotify(title + ": " + message);
            }
        }
        lastTitleReceived = title;
    }

    private void sendLocalNotification(String title, String message, int priority, PushNotificationData notificationData)
    {
        // Casting the milliseconds keeps the low 32 bits, giving a practically unique id per push
        // that may be negative.
        int notificationId = (int) System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent i = new Intent(ctx, NotificationActionService.class);
        i.setAction("com.dramelia.action.tap");
        notificationData.putDataToIntent(i);

        // The notification id as request code gives each notification its own PendingIntent, so a
        // tap delivers that push's data and not the latest one's.
        PendingIntent resultPendingIntent = PendingIntent.getService(ctx, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android O on, and creating an existing channel again is
        // allowed, so this runs on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
            NotificationChannel channelDramelia = new NotificationChannel("dramelia", "Dramelia", NotificationManager.IMPORTANCE_HIGH);

            mNotificationManager.createNotificationChannel(channelDramelia);

            NotificationChannel channelBirthdays = new NotificationChannel("birthdays", "Birthdays", NotificationManager.IMPORTANCE_HIGH);

            mNotificationManager.createNotificationChannel(channelBirthdays);
        }

        // Birthday pushes return here, so they are not grouped and do not refresh the summary,
        // though onReceive has already counted them.
        if (notificationData.NotificationType != null && notificationData.NotificationType.equals("6"))
        {
            NotificationCompat.Builder remoteBirthdayFire = new NotificationCompat.Builder(ctx, "birthdays")
                    .setSmallIcon(R.drawable.ic_stat)
                    .setPriority(priority).setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSound(defaultSoundUri)
                    .setColor(ContextCompat.getColor(ctx, R.color.catalyst_redbox_background))
                    .setLights(Color.CYAN, 500, 3000);

            remoteBirthdayFire.setContentIntent(resultPendingIntent);
            if (mNotificationManager != null) {
                mNotificationManager.notify(notificationId, remoteBirthdayFire.build());
            }
            return;
        }

        // Above Marshmallow (API 24 and up) each push gets its own notification in the group; on
        // older versions only the summary below is posted.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, "dramelia")
                    .setSmallIcon(R.drawable.ic_stat)
                    .setPriority(priority).setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSound(defaultSoundUri)
                    .setNumber(notificationsReceivedCount)
                    .setColor(ContextCompat.getColor(ctx, R.color.catalyst_redbox_background))
                    .setGroup("dramelia_messages")
                    .setLights(Color.MAGENTA, 500, 2500);
            mBuilder.setContentIntent(resultPendingIntent);
            if (mNotificationManager != null) {
                mNotificationManager.notify(notificationId, mBuilder.build());
            }
        }

        // For example, the third push while hidden sets the title to 3 followed by the
        // push_group_header string. The inbox style holds only this push's line, and tapping the
        // summary opens this push's data.
        NotificationCompat.Builder mBuilderGroupable = new NotificationCompat.Builder(ctx, "dramelia")
                .setSmallIcon(R.drawable.ic_stat)
                .setPriority(priority).setAutoCancel(true)
                .setContentTitle(notificationsReceivedCount + " " + ctx.getString(R.string.push_group_header))
                .setContentText(message)
                .setStyle(new NotificationCompat.InboxStyle().addLine(title + ":" + message)
                        .setBigContentTitle(notificationsReceivedCount + " " + ctx.getString(R.string.push_group_header))
                        .setSummaryText(notificationsReceivedCount + " " + ctx.getString(R.string.push_group_header)) )
                .setColor(ContextCompat.getColor(ctx, R.color.catalyst_redbox_background))
                .setSound(defaultSoundUri)
                .setLights(Color.MAGENTA, 500, 2500)
                .setGroup("dramelia_messages")
                .setGroupSummary(true)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
        mBuilderGroupable.setContentIntent(resultPendingIntent);
        if (mNotificationManager != null) {
            // The fixed id 1 makes each push replace the previous summary instead of adding
            // another one.
            mNotificationManager.notify(1, mBuilderGroupable.build());
        }

    }
}
