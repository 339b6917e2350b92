/*
 * Runs when the app's task is removed and swaps which activity component is enabled, based on a
 * remote value. It reads a long from Firebase Remote Config and, if it is 0 to 9, builds the class
 * name packageName.MainActivity_N. It compares that with the name stored under "current_app_name"
 * in default shared preferences. If they differ, it enables the new component and disables the
 * stored one, then stops itself.
 */
package my.com.ralvobex.universal.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ClosingService extends Service {

    /**
     * Remote Config key whose long value picks the numeric suffix of the component to enable.
     */
    private static final String APP_ICON_ALTERNATE = "app_icon_alternate";

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("TESTING", intent.getComponent().getClassName());
        return null;
    }

    /**
     * Starting does no work; START_NOT_STICKY tells the system not to recreate the service after
     * it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("TESTING", "Service Started 1");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TESTING", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Log.d("TESTING", "onTaskRemoved 2");

        // Initialises the default Firebase app before getInstance relies on it.
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // When the key has no value, Remote Config returns 0, which passes the range check and
        // selects MainActivity_0.
        long remoteAppIcon = firebaseRemoteConfig.getLong(APP_ICON_ALTERNATE);

        // Only 0 to 9 are accepted; for example, 3 yields "<package>.MainActivity_3".
        if (remoteAppIcon >= 0 && remoteAppIcon <= 9) {
            Log.d("TESTING", "remoteAppIcon = " + remoteAppIcon);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String currentAppName = sharedPreferences.getString ("current_app_name", null);
            // Without a stored current name there is nothing to disable, so the method returns
            // without calling stopSelf.
            if (!TextUtils.isEmpty(currentAppName)) {
                String newAppName = getPackageName() + ".MainActivity_" + remoteAppIcon;
                Log.d("TESTING", "new app name = " + newAppName);
                Log.d("TESTING", "getApplicationContext().getPackageName() = " + getApplicationContext().getPackageName());
                if (!TextUtils.equals(currentAppName, newAppName)) {
                    // Switch the launcher alias: enable the new one, then disable the current one
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(getApplicationContext().getPackageName(), newAppName),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(getApplicationContext().getPackageName(), currentAppName),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            } else {
                Log.d("TESTING", "Need to remove old app " + currentAppName);
                return;
            }
            // Reached whether or not the names differed.
            stopSelf();
        } else {
            Log.d("TESTING", "cannot find remote app icon");
        }
    }
}
