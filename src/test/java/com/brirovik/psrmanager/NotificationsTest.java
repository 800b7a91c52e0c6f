/*
 * Checks local notifications end to end. Tests schedule through MainActivity, the receiver or the
 * utility class. They inspect the alarms on the shadow AlarmManager, fire them as the device
 * would, and read the posted notification back from the shadow NotificationManager. The activity,
 * alarm shadow and notification manager are fields, so every test sees the same fresh device
 * state. Timing checks allow a few seconds of slack because the real clock keeps running between
 * scheduling and checking.
 */
package com.brirovik.psrmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.amazonaws.unity.Utils;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Shadow of the AlarmManager the activity schedules on, so alarms set through MainActivity's
     * static methods also show up here.
     */
    private final ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = activity.getSystemService(NotificationManager.class);

    /** Fires every alarm set, as the device does when they fall due, and returns the one shown. */
    private Notification fireAll() {
        List<ScheduledAlarm> due = alarms.getScheduledAlarms();
        // Fails at once if nothing was scheduled, instead of reading a notification that was never
        // posted.
        assertFalse(due.isEmpty());
        for (ScheduledAlarm alarm : due) {
            alarms.fireAlarm(alarm);
        }
        // Runs what the firing queued on the main thread, such as the receiver posting the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads id 0, so the tests using it expect alarm-driven notifications to be posted under
        // id 0 whatever id they were scheduled with.
        return shadowOf(notifications).getNotification(0);
    }

    private static void assertShows(Notification shown, String title, String text, String ticker) {
        assertEquals(title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // String.valueOf lets a missing ticker compare as "null" instead of throwing.
        assertEquals(ticker, String.valueOf(shown.tickerText));
    }

    private static long dueIn(ScheduledAlarm alarm) {
        // Positive while the alarm is still in the future; compared against the delay that was
        // asked for.
        return alarm.getTriggerAtMs() - System.currentTimeMillis();
    }

    @Test
    public void scheduledNotificationShowsWhenDueAndOpensTheGame() {
        MainActivity.SetNotification(7, 60000, "Race", "Your car is ready", "Pit", 1);
        long due = dueIn(alarms.peekNextScheduledAlarm());
        // A 60000 ms delay must come out no later than 60000 ms and no earlier than 55000 ms,
        // allowing for time spent since scheduling.
        assertTrue(due > 55000 && due <= 60000);

        Notification shown = fireAll();
        assertShows(shown, "Race", "Your car is ready", "Pit");
        assertEquals("ic_notify", activity.getResources().getResourceEntryName(shown.icon));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The saved tap intent shows that tapping reopens MainActivity.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void executeModePicksTheKindOfAlarm() {
        // The last argument is the execute mode: 0 gives an inexact alarm with a window, 1 an
        // exact one, and 2 an exact alarm allowed while idle. The string forms parse their
        // numbers.
        activity.SetNotificationExample("1", "1000", "t", "m", "k", "0");
        activity.SetNotificationExample("2", "2000", "t", "m", "k", "1");
        MainActivity.SetNotification(3, 3000, "t", "m", "k", 2);
        // Relies on the list being in scheduling order, so index i matches the i-th call.
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(3, set.size());
        assertTrue(set.get(0).getWindowLengthMs() != 0);
        assertEquals(0, set.get(1).getWindowLengthMs());
        assertFalse(set.get(1).isAllowWhileIdle());
        assertEquals(0, set.get(2).getWindowLengthMs());
        assertTrue(set.get(2).isAllowWhileIdle());
    }

    @Test
    public void stringFormsShowTheirNotificationAndABadNumberSetsNothing() {
        try {
            activity.SetNotificationExample("1", "soon", "t", "m", "k", "0");
            fail();
        } catch (NumberFormatException expected) {
            // Parsing fails before anything is scheduled, so no alarm is left behind.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        }
        activity.SetNotificationPSRM("4", "5000", "Garage", "Upgrade done", "Tick", "0");
        activity.SetNotificationPSRM("5", "9000", "Garage", "Paint dry", "Tick", "0");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Both alarms fire and post under the same id, so the later one, "Paint dry", is the one
        // left showing.
        assertShows(fireAll(), "Garage", "Paint dry", "Tick");
    }

    @Test
    public void localAlarmsShowTitleAndTextAndCanBeCancelled() {
        activity.OnSetClubFinishAlram("t", "Club", "Match over", "30");
        long due = dueIn(alarms.peekNextScheduledAlarm());
        // The last argument is in minutes: 30 gives 30 × 60000 = 1800000 ms.
        assertTrue(due > 1800000 - 5000 && due <= 1800000);
        activity.UnSetLocalAlram();
        // Cancelling removes the club alarm, leaving nothing scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        activity.OnSetLocalAlram("t", "Club", "Come back");
        activity.OnSetLocalAlram("t", "Club", "Race again");
        due = dueIn(alarms.peekNextScheduledAlarm());
        // After two calls there is still one next alarm, due in 11 hours, and firing shows the
        // text of the second call.
        assertTrue(due > 11 * 3600000L - 5000 && due <= 11 * 3600000L);
        assertShows(fireAll(), "Club", "Race again", "Pit Stop Racing : Club vs Club");
    }

    @Test
    public void utilsShowsANotificationThatOpensThePlayerProxy() {
        Utils.showNotification(activity, "Hello", "World");
        // The utility posts under id 1, with the app_icon drawable and a tap that opens the player
        // proxy activity.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("app_icon", activity.getResources().getResourceEntryName(shown.icon));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerProxyActivity.class.getName(), tap.getComponent().getClassName());

        Utils.showNotification(activity, "Only content");
        // The one-argument form puts its text in the body and replaces the notification under id
        // 1.
        assertEquals("Only content", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void onReceive2ShowsTheExtrasUnderTheirId() {
        Intent intent = new Intent().putExtra("ticker", "Tick").putExtra("title", "Pit").putExtra("message", "Tyres").putExtra("id", 5);
        // A new receiver is called directly. The "id" extra becomes the notification id, so the
        // result is read back under 5.
        new localPushReceiver().onReceive2(activity, intent);
        Notification shown = shadowOf(notifications).getNotification(5);
        assertShows(shown, "Pit", "Tyres", "Tick");
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
