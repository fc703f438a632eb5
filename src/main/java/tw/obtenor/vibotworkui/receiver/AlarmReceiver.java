/*
 * Handles the alarm broadcast. When the intent carries msg equal to play_alarm and UserDataManager
 * holds no punch end time, it posts a high-importance notification whose tap opens MainActivity
 * and asks it for the timeout dialog. Any other msg value is ignored. showNotification creates the
 * channel, then the notification, then its PendingIntent, in that order.
 */
package tw.obtenor.vibotworkui.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.manager.UserDataManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras().get("msg").equals("play_alarm")) {
            Log.d("vibotjack", "AlarmReceiver onReceive");

            String endTime = UserDataManager.getInstance().getPunchEndTime();
            Log.d("vibotjack", "endTime" + endTime);
            // An empty punch end time means no clock-out is recorded yet, so only then is the
            // reminder shown. In a new process it is null: a clock-out there cancelled this alarm.
            if (endTime == null || endTime.equals("")) {
                showNotification(context, new Intent(context, MainActivity.class));
            }
        }
    }

    public void showNotification(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating a channel whose id already exists is
        // allowed, so this step can run on every alarm.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("上班時間已滿8小時")
                .setContentText("請記得打下班卡，或申請加班");

        // The intent argument is replaced here. CLEAR_TOP together with SINGLE_TOP reuses a
        // running MainActivity and delivers the dialog extra to it, so no new instance is stacked.
        intent = new Intent(context, MainActivity.class).
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("dialog", "timeout");

        // Because the request code is fixed and FLAG_UPDATE_CURRENT is set, repeated alarms reuse
        // one PendingIntent and overwrite its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // The id is fixed at 0, so a later alarm replaces the earlier notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());
    }


}
