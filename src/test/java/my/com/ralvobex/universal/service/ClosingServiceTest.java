/*
 * Robolectric tests of how ClosingService switches launcher activity aliases when the app's task
 * is removed. The helper stores the current alias name in default shared preferences, sets a
 * Remote Config default for app_icon_alternate, starts the service and calls onTaskRemoved. The
 * tests then read each alias's enabled setting and whether the service stopped itself. tearDown
 * clears the Firebase singletons so that the next test starts fresh.
 */
package my.com.ralvobex.universal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ClosingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        ConfigCacheClient.clearInstancesForTest();
        ConfigStorageClient.clearInstancesForTest();
    }

    private static String alias(int n) {
        return "com.dranevia.MainActivity_" + n;
    }

    private int state(int n) {
        // Returns COMPONENT_ENABLED_STATE_DEFAULT for an alias the service never changed.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, alias(n)));
    }

    // plays the Remote Config server (app_icon_alternate) and the app shell (current_app_name),
    // then removes the app's task; true when the service stopped itself
    private boolean removeTask(long appIconAlternate, String currentAppName) throws Exception {
        // commit writes synchronously, so the value is stored before the service starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("current_app_name", currentAppName).commit();
        FirebaseApp.initializeApp(app);
        Task<Void> defaults = FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(Collections.singletonMap("app_icon_alternate", appIconAlternate));
        // Waits up to 500 rounds of 10 ms, about five seconds, for the asynchronous defaults,
        // idling the main looper so their callbacks can run. If they never finish, the test goes
        // on anyway.
        for (int i = 0; i < 500 && !defaults.isComplete(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ClosingService service = Robolectric.buildService(ClosingService.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(null);
        return shadowOf(service).isStoppedBySelf();
    }

    @Test
    public void taskRemovalSwitchesToTheRemoteAlias() throws Exception {
        // A remote value of 3 with alias 0 current enables alias 3, disables alias 0 and stops the
        // service.
        assertTrue(removeTask(3, alias(0)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(3));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(0));
    }

    @Test
    public void nothingChangesOutsideZeroToNineOrWithoutACurrentName() throws Exception {
        // The values 10 and -1, and a missing current name, each leave the service running and
        // both aliases at their default state.
        assertFalse(removeTask(10, alias(0)));
        assertFalse(removeTask(-1, alias(0)));
        assertFalse(removeTask(3, null));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(3));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(0));
    }

    @Test
    public void theCurrentAliasStaysAndTheServiceStops() throws Exception {
        // When the remote value matches the current alias, the service still stops but leaves that
        // alias untouched.
        assertTrue(removeTask(5, alias(5)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(5));
    }
}
