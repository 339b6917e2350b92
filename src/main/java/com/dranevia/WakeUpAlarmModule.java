/*
 * Schedules or clears one wake-up broadcast to WakeUpAlarmReceiver for the React Native side. Each
 * call first cancels any alarm held by the shared PendingIntent. When switched on, it then works
 * out the next time the given hour and minute occur and sets an exact RTC_WAKEUP alarm for it.
 */
package com.dranevia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Calendar;

public class WakeUpAlarmModule extends ReactContextBaseJavaModule {

    WakeUpAlarmModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "WakeUpAlarmModule";
    }

    @ReactMethod
    public void createCalendarEvent(Boolean isWakeupOn, String hr, String min, Boolean isNextDay) {
        AlarmManager alarmManager = (AlarmManager) getReactApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent wakeupAlarmIntent = new Intent(getReactApplicationContext(), WakeUpAlarmReceiver.class);
        // Request code 0 and the same intent give the same PendingIntent on every call, so the
        // cancel below removes the alarm set by the previous call.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getReactApplicationContext(), 0, wakeupAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // cancel any alarm already scheduled with this pending intent
        if (pendingIntent != null) {
            if(alarmManager != null){
                alarmManager.cancel(pendingIntent);
            }
        }
        if(isWakeupOn){
            if(alarmManager != null){
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                Log.d("#####", "calendar.get(Calendar.HOUR_OF_DAY)"+calendar.get(Calendar.HOUR_OF_DAY));
                Log.d("#####", "calendar.get(Calendar.MINUTE)"+calendar.get(Calendar.MINUTE));
                // Example: at 07:30 with hr "7" and min "30", the minute is not later than now, so
                // the alarm rolls to tomorrow. isNextDay forces that roll. Text that is not an
                // integer makes parseInt throw.
                if(isNextDay || Integer.parseInt(hr) < calendar.get(Calendar.HOUR_OF_DAY) ||
                    (Integer.parseInt(hr) == calendar.get(Calendar.HOUR_OF_DAY) && Integer.parseInt(min) <= calendar.get(Calendar.MINUTE))){
                    Log.d("#####", "time passed");
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                // The hour and minute are set after the day shift, so the date already added is
                // kept.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hr));
                calendar.set(Calendar.MINUTE, Integer.parseInt(min));
                calendar.set(Calendar.SECOND, 0);
                // exact alarm at the chosen time, waking the device if needed
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }
}
