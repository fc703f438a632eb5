package tw.obtenor.vibotworkui.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessageService extends FirebaseMessagingService {
    private String CHANNEL_ID = "1";

    public MessageService() {
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // This constructor has no channel id, so on Android O and later a notification built from
        // it would need a channel set.
        builder = new NotificationCompat.Builder(this);
        if (remoteMessage != null) {
            final Map<String, String> data = remoteMessage.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            }
        }

    }
}
