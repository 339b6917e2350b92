/*
 * Robolectric tests that build the alarm module through the same package factory React Native
 * uses, then read the shadow AlarmManager to see what it scheduled. The schedule helper turns a
 * Calendar into hour and minute strings, calls createCalendarEvent and returns the next trigger
 * time in whole seconds. Expected values come from helpers that zero the seconds, so the
 * comparisons ignore the current second. The tests cover firing the alarm and its broadcast,
 * rollover to the next day, replacing and cancelling an alarm, and a bad hour string.
 */
package com.dranevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WakeUpAlarmModuleTest {

    private Application app;
    private WakeUpAlarmModule module;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // React Native's host takes the module from the package
        module = (WakeUpAlarmModule) new WakeUpAlarmPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        // Shadow of the system AlarmManager; the module's scheduled alarms are read back from it.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static Calendar inMinutes(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return time;
    }

    // whole seconds of the given clock time on today's date plus days
    private static long todayAt(Calendar time, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, 0);
        // Dividing by 1000 drops milliseconds; for a 09:30 time with days 1 this gives tomorrow
        // 09:30:00. The date starts from now, not from the given time's own date.
        return c.getTimeInMillis() / 1000;
    }

    private long schedule(Calendar time, boolean isNextDay) {
        // Hour and minute go out as unpadded decimal strings, so 07:05 becomes "7" and "5".
        module.createCalendarEvent(true, "" + time.get(Calendar.HOUR_OF_DAY),
                "" + time.get(Calendar.MINUTE), isNextDay);
        // Reads the earliest scheduled alarm, so this fails with a NullPointerException if nothing
        // was scheduled.
        return alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000;
    }

    private static long wholeSeconds(Calendar time, int days) {
        Calendar c = (Calendar) time.clone();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void alarmFiresAndAsksReactNativeToPlay() throws Exception {
        Calendar later = inMinutes(2);
        assertEquals(wholeSeconds(later, 0), schedule(later, false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // Sending the alarm's PendingIntent stands in for the alarm going off, and idling the main
        // looper lets the resulting broadcast be delivered.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is checked because earlier ones may also have been sent.
        Intent play = sent.get(sent.size() - 1);
        assertEquals("com.dranevia.TOGGLE_PLAY", play.getAction());
        // The default of true makes the assertion fail when the extra is missing.
        assertFalse(play.getBooleanExtra("isPaused", true));
    }

    @Test
    public void passedTimeOrNextDayRollsToTomorrow() {
        Calendar earlier = inMinutes(-2);
        assertEquals(wholeSeconds(earlier, 1), schedule(earlier, false));
        // the same minute counts as passed
        Calendar now = inMinutes(0);
        assertEquals(wholeSeconds(now, 1), schedule(now, false));
        Calendar later = inMinutes(2);
        // isNextDay forces tomorrow even though the time is still ahead. todayAt takes the date
        // from today, so a time two minutes after 23:59 still expects tomorrow and not the day
        // after.
        assertEquals(todayAt(later, 1), schedule(later, true));
    }

    @Test
    public void aSecondCallReplacesTheAlarmAndOffCancelsIt() {
        schedule(inMinutes(-5), false);
        Calendar later = inMinutes(2);
        schedule(later, false);
        // A second call leaves one alarm, so it replaces the first alarm rather than adding
        // another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(wholeSeconds(later, 0), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000);

        // Turning the alarm off cancels it; the hour and minute passed here are not used for any
        // new alarm.
        module.createCalendarEvent(false, "7", "30", false);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void nonNumericHourThrowsAfterCancellingTheOldAlarm() {
        schedule(inMinutes(2), false);
        assertThrows(NumberFormatException.class,
                () -> module.createCalendarEvent(true, "seven", "30", false));
        // The old alarm is already gone after the exception, so it is cancelled before the hour is
        // parsed.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
