/*
 * Posts a system notification from push-message data: tapping it opens MainActivity with the
 * message fields as extras, and dismissing it sends a delete broadcast to MyNotificationReceiver.
 * One shared instance keeps the Context it was first created with. Each call to
 * displayNotification builds both pending intents, creates the channel on Android 8 and later, and
 * then posts.
 */
package com.belmevex.zendevo.google.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.activity.home.MainActivity;
import com.belmevex.zendevo.utils_helper.google.fcm.MyNotificationReceiver;

public class MyNotificationManager {

    private static MyNotificationManager mInstance;
    private final Context mCtx;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * Only the first caller's Context is stored; contexts passed on later calls are ignored.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String title, String body, String text, String mng, String postSlug, String notiId, String render, int tab) {

        Intent intent = new Intent(mCtx, MainActivity.class);
        intent.putExtra("FCM_TEXT", text);
        intent.putExtra("FCM_ARRAY", mng);
        intent.putExtra("FCM_POST_SLUG", postSlug);
        intent.putExtra("FCM_NOTI_ID", notiId);
        intent.putExtra("FCM_TAB", tab);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task before the
        // intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int flag = 0;
        // FLAG_IMMUTABLE exists only from API 23; UPDATE_CURRENT lets a reused pending intent take
        // the new extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Request code 0 is the same on every call, so this pending intent is reused and its
        // extras replaced, rather than one being kept per message.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, intent, flag);
        Intent deleteIntent = new Intent(mCtx, MyNotificationReceiver.class).setAction(Intent.ACTION_DELETE);

        String channelId = mCtx.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mCtx, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(PendingIntent.getBroadcast(mCtx, 0, deleteIntent, flag));

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Zendevo channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Notification ID 0 is fixed, so each new message replaces the one currently shown.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
