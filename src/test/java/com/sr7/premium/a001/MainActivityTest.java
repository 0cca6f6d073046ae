/*
 * Drives a MainActivity built by Robolectric through its result-notification method channel.
 * launch runs the activity lifecycle, in which the stub engine is created and the activity
 * installs its channel handler; launch then swaps the messenger's engine side so that calls the
 * activity invokes are collected in heard. call sends a method with a flat key/value list as its
 * map argument through MessageBus.send and returns the CallResult reply text, such as "success
 * true" or "notImplemented", so every answer is checked as a string. call and notifications both
 * read controller.get(), so launch must run first.
 */
package com.sr7.premium.a001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import host.EngineFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The method channel of a MainActivity that the engine stand-in launched. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a fresh controller for each test. Its launch intent's a001_notification_action
     * extra becomes the pending action that getPendingAction later hands out.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
            new Intent(Intent.ACTION_MAIN).putExtra("a001_notification_action", "launch-action"));
    /**
     * Holds "channel method" lines from the listener that launch installs; anything invoked before
     * that listener is set never lands here.
     */
    final ArrayList<String> heard = new ArrayList<>();

    MainActivity launch() {
        MainActivity activity = controller.setup().get();
        // This is set only after setup, so calls the activity invokes during its own creation are
        // not recorded.
        activity.methodChannel.messenger.engineSide = (channel, call) -> heard.add(channel + " " + call.method);
        return activity;
    }

    /**
     * Pairs keysAndValues as key, value, key, value. For example, ("game_notif", false,
     * "main_notif", "no") gives {game_notif=false, main_notif=no}. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    String call(String method, Object... keysAndValues) {
        HashMap<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The stub bus runs the handler before send returns, so reply is already filled in. A
        // channel name with no handler would also read "notImplemented".
        return controller.get().methodChannel.messenger
                .send("sr7_premium_a001/result_notification", method, arguments).reply;
    }

    NotificationManager notifications() {
        return controller.get().getSystemService(NotificationManager.class);
    }

    @Test
    public void launchConfiguresEngineRegistersPluginsAndAnswersOnTheChannel() {
        MainActivity activity = launch();
        // The PluginRegistrant stub is what sets this flag, so true shows the activity's
        // configureEngine called it.
        assertTrue(activity.engine.pluginsRegistered);
        assertEquals("success 1", call("getInstalledVersionCode"));
        // Since the handler is evidently registered (the previous call succeeded), this
        // notImplemented comes from the activity's own handler for an unknown method.
        assertEquals("notImplemented", call("noSuchMethod"));
    }

    @Test
    public void engineFromHostSkipsPluginRegistration() {
        EngineFragment fragment = new EngineFragment();
        fragment.delegate.engineFromHost = true;
        // The fragment is placed before setup, so it is already there when onCreate calls
        // configureEngine.
        controller.get().engineFragment = fragment;
        assertFalse(launch().engine.pluginsRegistered);
    }

    @Test
    public void pendingActionIsDeliveredOnce() {
        launch();
        assertEquals("success launch-action", call("getPendingAction"));
        // The action is handed out once; the second read gets null, which CallResult prints as
        // "success null".
        assertEquals("success null", call("getPendingAction"));
    }

    @Test
    public void notificationStateReportsDiagnosticsTogglesAndBlockedChannels() {
        MainActivity activity = launch();
        // commit writes synchronously, so the values are in place before the next channel call
        // reads them.
        activity.getSharedPreferences("a001_notification_diagnostics", 0).edit()
                .putLong("lastReceivedAt", 5L).putString("outcome", "posted").commit();
        // Importance 0 is IMPORTANCE_NONE, so this channel counts as blocked and must be listed in
        // blockedChannels.
        notifications().createNotificationChannel(new NotificationChannel("wallet_activity", "Wallet", 0));
        // Only the Boolean changes a toggle: game_notif=false turns game off, while the string
        // "no" leaves mainEnabled true, and the unsent starline keeps true.
        assertEquals("success true", call("syncPreferences", "game_notif", false, "main_notif", "no"));
        String state = call("getNotificationState");
        for (String part : new String[]{"lastReceivedAt=5", "lastSubmittedAt=0", "outcome=posted", "mainEnabled=true",
                "gameEnabled=false", "starlineEnabled=true", "sdkInt=35", "versionCode=1", "enabled=true",
                "blockedChannels=[wallet_activity]"}) {
            // The check is a substring match, so field order and extra fields don't matter, and
            // part is the failure message.
            assertTrue(part, state.contains(part));
        }
    }

    @Test
    public void resultNotificationPostsOnceAndIsFoundByIdentity() throws Exception {
        launch();
        assertEquals("success true", call("showResultNotification", "gameName", "Milan", "result", "123",
                "notification_id", "r1"));
        // The notification id is the identity's String.hashCode, so "r1" is looked up at
        // "r1".hashCode().
        Notification posted = shadowOf(notifications()).getNotification("r1".hashCode());
        assertEquals("result_notifications", posted.getChannelId());
        assertEquals("Results Hub", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.layout.sr7_premium_a001_result, posted.contentView.getLayoutId());
        // The tap intent's extra carries the action as JSON text, including the game name and a
        // source tag naming the channel path.
        JSONObject action = new JSONObject(shadowOf(posted.contentIntent).getSavedIntent()
                .getStringExtra("a001_notification_action"));
        assertEquals("Milan", action.getString("gameName"));
        assertEquals("flutter_foreground_method_channel", action.getString("source"));
        // Posting "r1" again, even without gameName or result, answers true, but the manager still
        // holds one notification under that id.
        assertEquals("success true", call("showResultNotification", "notification_id", "r1"));
        assertEquals(1, notifications().getActiveNotifications().length);
        assertEquals("success true", call("hasPostedNotification", "identity", "r1"));
        assertEquals("success false", call("hasPostedNotification", "identity", "r2"));
        // An empty identity answers false instead of matching anything.
        assertEquals("success false", call("hasPostedNotification", "identity", ""));
    }

    @Test
    public void disabledResultChannelPostsNothing() {
        launch();
        // Creating result_notifications first with IMPORTANCE_NONE blocks it, so the post leaves
        // nothing active.
        notifications().createNotificationChannel(new NotificationChannel("result_notifications", "Results", 0));
        call("showResultNotification", "notification_id", "r1");
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void notificationSettingsOpenTheAppScreenOrItsDetails() {
        MainActivity activity = launch();
        // No app resolves ACTION_APP_NOTIFICATION_SETTINGS yet, so the activity falls back to the
        // app details screen.
        call("openNotificationSettings");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        // Once the shadow package manager resolves the notification-settings intent, the next call
        // opens that screen instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), settings);
        call("openNotificationSettings");
        // getNextStartedActivity removes what it returns, so this is the second call's intent, not
        // the first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void newIntentWithActionIsAnnouncedAndDelivered() {
        launch();
        // An intent without the action extra is not announced to the engine.
        controller.newIntent(new Intent());
        assertTrue(heard.isEmpty());
        controller.newIntent(new Intent().putExtra("a001_notification_action", "tapped"));
        // The announcement carries only the method name; the action itself is then fetched through
        // getPendingAction.
        assertEquals("[sr7_premium_a001/result_notification notificationActionAvailable]", heard.toString());
        assertEquals("success tapped", call("getPendingAction"));
    }
}
