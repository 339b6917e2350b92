package com.dranevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Fired by the alarm that WakeUpAlarmModule sets: asks React Native to start playing.
 */
public class WakeUpAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WakeUpAlarmReceiver", "wake-up alarm fired");
        // The same request MediaBrowserServiceImpl sends on play
        Intent toggleIntent = new Intent("com.dranevia.TOGGLE_PLAY");
        toggleIntent.putExtra("isPaused", false);
        context.sendBroadcast(toggleIntent);
    }
}
