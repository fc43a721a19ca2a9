/*
 * Robolectric tests for reminder alarms and their notification, read back through the shadow
 * AlarmManager and NotificationManager. alarms() turns each pending alarm into its request code
 * and trigger time in Asia/Shanghai time and sorts the strings, so tests compare plain lists; the
 * main looper is idled after each send so queued broadcasts run.
 */
package com.garveno.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("qsj_native", 0);

    /** The alarms that are set, as "request code HH:MM" in Shanghai's time, sorted. */
    static List<String> alarms() {
        List<String> set = new ArrayList<>();
        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            c.setTimeInMillis(a.triggerAtTime);
            // E.g. request code 1 due at 8:00 becomes "1 08:00".
            set.add(String.format("%d %02d:%02d", shadowOf(a.operation).getRequestCode(),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
        }
        Collections.sort(set);
        return set;
    }

    @Test
    public void alarmPostsNotificationSetsTomorrowAndTapOpensWaterRecord() throws Exception {
        WidgetProvider.build(app); // the widget drew first: its tap must not take the notification's extras
        ReminderReceiver.scheduleDaily(app, 3, 8, 0, "旧", "旧");
        // The second call with request code 3 and a new time must replace the 8:00 alarm rather
        // than add another.
        ReminderReceiver.scheduleDaily(app, 3, 9, 30, "该喝水了", "喝一杯"); // a changed time
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // Sending the alarm's operation and idling the looper runs the receiver, which is expected
        // to post the notification and set code 3 again within the next 24 hours.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        shadowMainLooper().idle();

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("该喝水了 喝一杯", n.extras.getString(Notification.EXTRA_TITLE) + " "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("3 09:30"), alarms());
        long in = shadowOf(am).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(in > 0 && in <= 24 * 3600 * 1000L);

        // The notification's saved content intent opens the activity with whatever extras it
        // carries, and they must make onCreate focus the water field.
        MainActivity a = MainActivityTest.open(shadowOf(n.contentIntent).getSavedIntent());
        assertSame(a.water, a.root.findFocus());
    }

    @Test
    public void bootSetsTheRemindersThatAreOnFromTheTimesList() {
        // Spaces and the trailing comma in the times list must be ignored, giving only two water
        // alarms plus weight at code 20.
        sp.edit().putBoolean("rem_water", true).putString("rem_water_times", "8:00, 12:30,")
                .putBoolean("rem_weight", true).putString("rem_weight_time", "7:05").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("1 08:00", "2 12:30", "20 07:05"), alarms());
    }

    @Test
    public void bootWithoutTheTimesListUsesTheTwoOlderKeys() {
        // No times list and only rem_water_1 set: the first alarm takes its 7:15 and the second
        // falls back to 16:00.
        sp.edit().putBoolean("rem_water", true).putString("rem_water_1", "7:15").commit();
        app.sendBroadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("1 07:15", "2 16:00"), alarms());
    }
}
