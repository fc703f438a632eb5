/*
 * Firebase messaging service that turns each incoming message's data payload into a system
 * notification. The title and body come from the data keys title and body. On Android O and later
 * the notification uses channel 1, and tapping it opens LogoActivity.
 */
package tw.obtenor.vibotworkui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LogoActivity;

public class MessageService extends FirebaseMessagingService {
    private String CHANNEL_ID = "1";

    public MessageService() {
    }

    /**
     * Notices of deleted messages from Firebase are ignored.
     */
    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // This constructor has no channel id, so on Android O and later the channel is set below.
        builder = new NotificationCompat.Builder(this);
        if (remoteMessage != null) {
            final Map<String, String> data = remoteMessage.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Channel Name", NotificationManager.IMPORTANCE_HIGH));
                builder.setChannelId(CHANNEL_ID);
            }
            // A missing title or body key gives null text.
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(data.get("title")).setContentText(data.get("body"))
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, LogoActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            // The id is fixed at 1, so each message replaces the previous notification instead of
            // stacking.
            notificationManager.notify(1, builder.build());
        }

    }
}
