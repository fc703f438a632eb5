/*
 * Exercises the punch tab: scanning a unit's QR code to punch in, punching out, the eight-hour
 * reminder alarm and its notification, and the scans the tab refuses. A scan is driven end to end
 * by encoding a string into a bitmap and handing it to the tab's ZXing view, as if the camera had
 * read it. Results are checked on screen, in the backend's "punches" list and through
 * Robolectric's shadows of AlarmManager and NotificationManager. Because no time passes in a test,
 * the reminder is delivered by calling AlarmReceiver directly with the scheduled alarm's saved
 * intent.
 */
package tw.obtenor.vibotworkui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import tw.obtenor.vibotworkui.AppTest;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.MainActivity;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.receiver.AlarmReceiver;

public class PunchTest extends AppTest {
    /**
     * A well-formed six-field code for punch point 11, one of member 1's points.
     */
    private static final String UNIT11 = "u=1&p=11&c=101&m=201&t=A&d=2024-01-01";

    /** Member 1 (bound to punch points 11 and 12) on the punch tab. */
    private MainActivity punchTab() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "A123456789", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("check", "punch")).setup().get();
        // The punch time label stays empty until the tab's status load finishes, so its first text
        // marks the tab as ready.
        waitFor(() -> text(main, R.id.tvPunchTime).length() > 0);
        return main;
    }

    /** The punch-in button opens the scanner, which is fed a QR picture. */
    private static void scan(MainActivity main, String qr) {
        main.findViewById(R.id.btnPunchIn).performClick();
        // The scanner view exists only after the click switches pages, so the decode waits for it.
        waitFor(() -> main.findViewById(R.id.zbarviewQR) != null);
        ((ZXingView) main.findViewById(R.id.zbarviewQR)).decodeQRCode(QRCodeEncoder.syncEncodeQRCode(qr, 300, Color.BLACK));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns an empty string when the view is absent, so waiting predicates can keep polling
        // while pages switch.
        return view == null ? "" : view.getText().toString();
    }

    private static List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aUnitsQrPicturePunchesInAndArmsTheEightHourReminder() {
        // a closed punch of this month: 8.5 hours at punch point 11 (190 an hour)
        JsonObject done = new JsonObject();
        done.addProperty("id", 1);
        done.addProperty("uid", 1);
        done.addProperty("punchId", 11);
        // The seeded punch falls on the 1st of the current month, so it counts toward this month's
        // totals. From 08:00 to 16:30 is 8.5 hours, and 8.5 × 190 = 1615.
        done.addProperty("start", LocalDate.now().withDayOfMonth(1) + " 08:00:00");
        done.addProperty("end", LocalDate.now().withDayOfMonth(1) + " 16:30:00");
        backend.list("punches").add(done);
        MainActivity main = punchTab();
        // Only the closed punch exists, so the tab reports that there is no open punch yet.
        assertEquals("尚未打卡", text(main, R.id.tvPunchTime));

        scan(main, UNIT11);
        // A punch time that starts with today's date shows the new open punch has been recorded.
        waitFor(() -> text(main, R.id.tvPunchTime).startsWith(LocalDate.now().toString()));
        assertEquals("內湖倉儲站", text(main, R.id.tvPunchName));
        assertEquals("08:00 - 17:00", text(main, R.id.tvPunchWorkTime));
        assertEquals("8.5 hrs", text(main, R.id.tvPunchTotalHours));
        assertEquals("1615", text(main, R.id.tvPunchTotalSalary));
        // The new punch is appended after the seeded one, so it sits at index 1, and its empty end
        // marks it as open.
        JsonObject open = backend.list("punches").get(1).getAsJsonObject();
        assertEquals(11, open.get("punchId").getAsInt());
        assertEquals("", open.get("end").getAsString());

        // the reminder, eight hours on, posts the notification; tapping it shows the reminder
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire eight hours (28,800,000 ms) after now, with a minute of slack for
        // the time the test itself takes.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 8 * 3600_000L) < 60_000);
        // Delivers the alarm by hand, using the intent saved in its PendingIntent.
        new AlarmReceiver().onReceive(main, shadowOf(alarm.operation).getSavedIntent());
        Notification notification = notifications(main).get(0);
        assertEquals("上班時間已滿8小時", notification.extras.getString(Notification.EXTRA_TITLE));
        // Starting MainActivity with the intent saved in the notification's content intent
        // reproduces the user tapping the notification.
        Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        assertTrue(dialogText().contains("上班時間已滿8小時，請記得打下班卡"));
    }

    @Test
    public void punchingOutClosesThePunchAndSilencesTheReminder() {
        MainActivity main = punchTab();
        scan(main, UNIT11);
        waitFor(() -> text(main, R.id.tvPunchTime).startsWith(LocalDate.now().toString()));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The alarm's intent is captured before punching out, so the test can still deliver it
        // after the alarm is cancelled.
        Intent alarm = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();

        main.findViewById(R.id.btnPunchOut).performClick();
        waitFor(() -> dialogText().contains("下班打卡成功") && text(main, R.id.tvPunchTime).equals("尚未打卡"));
        String end = backend.list("punches").get(0).getAsJsonObject().get("end").getAsString();
        assertTrue(end.startsWith(LocalDate.now().toString()));
        // Punching out stores the same end time in the UserDataManager singleton that the backend
        // record holds.
        assertEquals(end, UserDataManager.getInstance().getPunchEndTime());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // While an end time is held in memory, the late alarm must post nothing.
        new AlarmReceiver().onReceive(main, alarm);
        assertTrue(notifications(main).isEmpty());

        // a second punch-out is refused
        main.findViewById(R.id.btnPunchOut).performClick();
        // With no open punch left, the next punch-out shows the not-punched-in message.
        waitFor(() -> dialogText().contains("尚未上班打卡"));
    }

    @Test
    public void aReminderInANewProcessPostsItsNotification() {
        // The punch end time lives in memory only: a fresh process reads null.
        UserDataManager.getInstance().setPunchEndTime(null);
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // In contrast to the late alarm after punch-out, a null end time lets the receiver post
        // exactly one notification.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class).putExtra("msg", "play_alarm"));
        assertEquals(1, notifications(context).size());
    }

    @Test
    public void refusedScansShowTheirMessageAndPunchNothing() {
        MainActivity main = punchTab();
        // Only three of the six fields are present, so the format check refuses the scan.
        scan(main, "u=1&p=11&c=101");
        assertTrue(dialogText().contains("QR Code 格式錯誤，請掃描單位的打卡 QR Code"));

        // punch point 21 is not one of the member's
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.btnPunchIn) != null);
        // The code is well-formed but names a punch point that member 1 is not bound to.
        scan(main, "u=2&p=21&c=102&m=203&t=A&d=2024-01-01");
        waitFor(() -> dialogText().contains("尚未綁定此單位"));

        // one open punch at a time
        JsonObject open = new JsonObject();
        open.addProperty("id", 1);
        open.addProperty("uid", 1);
        open.addProperty("punchId", 12);
        open.addProperty("start", LocalDate.now() + " 00:00:00");
        open.addProperty("end", "");
        // Seeding an open punch at point 12 makes the next valid scan run into the one-open-punch
        // rule.
        backend.list("punches").add(open);
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.btnPunchIn) != null);
        scan(main, UNIT11);
        waitFor(() -> dialogText().contains("已上班打卡，請先下班打卡"));
        // Only the seeded punch remains: none of the three refused scans added a record.
        assertEquals(1, backend.list("punches").size());
    }
}
