/*
 * Runs itself through JUnit under Robolectric and walks three scenarios in turn, printing each
 * step. First a MediaBrowserCompat connects to MediaBrowserServiceImpl, is fed stations by local
 * broadcasts and plays one through the session's system callback. Then a wake-up alarm is
 * scheduled through the React Native package and fired. Last, a Remote Config default is set
 * before ClosingService's onTaskRemoved, and the enabled state of two launcher aliases is printed.
 * The scenarios share the Robolectric application and the browser field. Broadcasts to React
 * Native are read back from the shadow application's recorded list, which is counted before a step
 * so only new ones print.
 */
package com.dranevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.ISessionCallback;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import my.com.ralvobex.universal.service.ClosingService;

/**
 * Starts the app's parts in their hosts and prints what comes back. Robolectric plays Android;
 * this class plays Android Auto (a media browser and the session's system callback), React Native
 * (its intents and its calls to the native module) and the Remote Config server (defaults).
 * Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Runs this class's single test through JUnitCore without a build tool and prints each
     * failure's stack trace. The exit status is 0 only when the run succeeded, so a script can
     * check it.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The Robolectric application every scenario runs in; its shadow records the broadcasts that
     * printBroadcasts reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaBrowserCompat browser;

    @Test
    public void run() throws Exception {
        androidAuto();
        wakeUpAlarm();
        launcherIcon();
    }

    private void print(String folder) {
        browser.subscribe(folder, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> items) {
                for (MediaBrowserCompat.MediaItem item : items) {
                    System.out.println("  " + id + ": " + item.getMediaId() + " \"" + item.getDescription().getTitle()
                            + "\" " + item.getDescription().getMediaUri());
                }
            }
        });
        // Subscription results arrive as main-looper messages, so idling prints the children
        // before unsubscribe drops the callback. Unsubscribing makes the next print of the same
        // folder a fresh subscription.
        ShadowLooper.idleMainLooper();
        browser.unsubscribe(folder);
    }

    private void fromReactNative(String action, Intent intent) {
        // setAction changes and returns the intent it is given, so callers pass one with only
        // extras. LocalBroadcastManager delivers from the main looper, and the idle lets receivers
        // run before the next step.
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent.setAction(action));
        ShadowLooper.idleMainLooper();
    }

    private void printBroadcasts(int from) {
        // The shadow keeps, in order, every intent the app sent with Context.sendBroadcast; local
        // broadcasts are not in it. For example, from 2 on a list of 5 prints the last 3.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent.subList(from, sent.size())) {
            System.out.println("  to React Native: " + intent.getAction() + " " + intent.getExtras());
        }
    }

    private void androidAuto() throws Exception {
        System.out.println("== Android Auto browses MediaBrowserServiceImpl");
        MediaBrowserServiceImpl service = Robolectric.buildService(MediaBrowserServiceImpl.class).create().get();
        ComponentName component = new ComponentName(app, MediaBrowserServiceImpl.class);
        // bindService now gets the binder this created service returns for the media browser
        // interface, so the browser connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        ShadowLooper.idleMainLooper();
        printBroadcasts(0);
        print("media_root_id");

        System.out.println("== React Native logs in, sends the stations and the current one");
        fromReactNative("carplayEnable", new Intent().putExtra("message", 1));
        fromReactNative("updateStations", new Intent().putExtra("message", "["
                + "{\"remote_code\":\"hot_fm\",\"station_name\":\"Hot FM\",\"sources\":{\"stream_hls\":\"https://stream.example/hot\"}},"
                + "{\"remote_code\":\"fly_fm\",\"station_name\":\"Fly FM\",\"sources\":{\"stream_hls\":\"https://stream.example/fly\"}}]"));
        fromReactNative("updateCurrentStation", new Intent().putExtra("message", "hot_fm"));
        print("media_root_id");
        print("Radio");

        System.out.println("== Android Auto plays fly_fm");
        // mediaSession is read by reflection, and mCbStub of the framework session is the binder
        // callback the system invokes. Calling it here takes the same path as a command from the
        // car.
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mediaSession");
        ISessionCallback system = ReflectionHelpers.getField(session.getMediaSession(), "mCbStub");
        int from = shadowOf(app).getBroadcastIntents().size();
        system.onPlayFromMediaId(app.getPackageName(), 0, 0, "fly_fm", new Bundle());
        ShadowLooper.idleMainLooper();
        printBroadcasts(from);
        System.out.println("  session: " + session.getController().getPlaybackState());
        browser.disconnect();
        service.onDestroy();
    }

    private void wakeUpAlarm() throws Exception {
        System.out.println("== React Native calls WakeUpAlarmModule.createCalendarEvent(true, \"7\", \"30\", false)");
        // The package returns a one-element list, so index 0 is the module, built on a React
        // context wrapping the Robolectric app.
        WakeUpAlarmModule module = (WakeUpAlarmModule) new WakeUpAlarmPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        module.createCalendarEvent(true, "7", "30", false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        System.out.println("  alarm set for " + new Date(alarm.getTriggerAtMs()));
        System.out.println("== Android delivers the alarm");
        int from = shadowOf(app).getBroadcastIntents().size();
        // Sending the alarm's PendingIntent does what Android does when the alarm goes off; the
        // idle lets the receiver run.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // from + 1 skips the first intent recorded after the send, so only what follows it prints.
        printBroadcasts(from + 1);
    }

    private void launcherIcon() throws Exception {
        System.out.println("== The app shell is MainActivity_0; Remote Config gives app_icon_alternate 4");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("current_app_name", "com.dranevia.MainActivity_0").commit();
        FirebaseApp.initializeApp(app);
        Task<Void> defaults = FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(Collections.singletonMap("app_icon_alternate", 4L));
        // The defaults task completes off the test thread, so the loop idles the main looper and
        // sleeps briefly until it is done.
        while (!defaults.isComplete()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        System.out.println("== Android removes the task");
        ClosingService service = Robolectric.buildService(ClosingService.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(null);
        for (int n : new int[] {0, 4}) {
            ComponentName alias = new ComponentName(app, "com.dranevia.MainActivity_" + n);
            System.out.println("  " + alias.getClassName() + ": "
                    + (app.getPackageManager().getComponentEnabledSetting(alias) == 1 ? "enabled" : "disabled"));
        }
    }
}
