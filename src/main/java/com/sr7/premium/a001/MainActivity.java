/*
 * Activity hosting the engine, exposing a method channel named CHANNEL. configureEngine registers
 * plugins unless the engine came from the host fragment, then routes each channel call to
 * handleMethodCall. The calls do these things: read and clear a pending notification action from
 * the current intent; report delivery diagnostics and toggle settings, read from the same two
 * SharedPreferences files that SR7ResultMessagingService uses; store toggles; check for a posted
 * notification; open notification settings; report the installed version code; show a result
 * notification. onNewIntent swaps in the newer intent and signals the Dart side that an action is
 * waiting.
 */
package com.sr7.premium.a001;

import app.audio.NotificationChannels;

import channel.PlatformCall;
import channel.PlatformChannel;

import engine.Engine;

import host.EngineActivity;
import host.EngineFragment;

import notify.NotificationAccess;

import plugins.PluginRegistrant;

import reply.CallResult;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends EngineActivity {
    private static final String CHANNEL = "sr7_premium_a001/result_notification";
    public PlatformChannel methodChannel;

    @Override
    public final void configureEngine(Engine flutterEngine) {
        // The fragment field is used first, and the fragment manager is searched by tag only when
        // that field is null.
        EngineFragment flutterFragment = this.engineFragment;
        if (flutterFragment == null) {
            flutterFragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        // With no fragment found, plugins are always registered here.
        boolean engineFromHost = flutterFragment != null && flutterFragment.delegate.engineFromHost;
        if (!engineFromHost) {
            PluginRegistrant.registerAll(flutterEngine);
        }
        // methodChannel stays null until this runs, so onNewIntent before configuration sends
        // nothing.
        methodChannel = new PlatformChannel(flutterEngine.executor.messenger, CHANNEL);
        methodChannel.setHandler((call, result) -> handleMethodCall(this, call, result));
    }

    @Override
    public final void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getPendingAction read this newer intent's extra instead
        // of the launch intent's.
        setIntent(intent);
        if (methodChannel != null && intent.hasExtra("a001_notification_action")) {
            // Only signals availability; the Dart side must call getPendingAction to fetch the
            // value.
            methodChannel.invoke("notificationActionAvailable", null, null);
        }
    }

    public static void handleMethodCall(
            MainActivity activity,
            PlatformCall call,
            CallResult result
    ) {
        switch (call.method) {
            case "getPendingAction": {
                String action = activity.getIntent().getStringExtra("a001_notification_action");
                // Removing the extra after reading makes each action delivered once; a second call
                // returns null.
                activity.getIntent().removeExtra("a001_notification_action");
                result.success(action);
                return;
            }
            case "getNotificationState": {
                // Missing entries fall back to zeros and "none", as when no message has been
                // received yet.
                var preferences = activity.getSharedPreferences(
                        "a001_notification_diagnostics",
                        android.content.Context.MODE_PRIVATE
                );
                var state = new HashMap<String, Object>();
                state.put("lastReceivedAt", preferences.getLong("lastReceivedAt", 0L));
                state.put("lastSubmittedAt", preferences.getLong("lastSubmittedAt", 0L));
                state.put("outcome", preferences.getString("outcome", "none"));
                state.put("originalPriority", preferences.getInt("originalPriority", 0));
                state.put("deliveredPriority", preferences.getInt("deliveredPriority", 0));
                var settings = activity.getSharedPreferences(
                        "a001_notification_preferences",
                        android.content.Context.MODE_PRIVATE
                );
                // Toggles default to true, matching the service's default, so a toggle never
                // stored counts as enabled.
                state.put("mainEnabled", settings.getBoolean("main_notif", true));
                state.put("gameEnabled", settings.getBoolean("game_notif", true));
                state.put("starlineEnabled", settings.getBoolean("starline_notif", true));
                state.put("jackpotEnabled", settings.getBoolean("jackpot_notif", true));
                state.put("sdkInt", android.os.Build.VERSION.SDK_INT);
                state.put("model", android.os.Build.MODEL);
                try {
                    var packageInfo = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0);
                    // From Android P the long version code is read; before it the int field is
                    // widened, so a long is reported in both cases.
                    state.put("versionCode", android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                            ? packageInfo.getLongVersionCode()
                            : (long) packageInfo.versionCode);
                } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
                    // The version code is left out when the package can't be found.
                }
                state.put(
                        "enabled",
                        new NotificationAccess(activity).manager.areNotificationsEnabled()
                );
                var blockedChannels = new ArrayList<String>();
                var manager = (android.app.NotificationManager) activity.getSystemService(
                        android.content.Context.NOTIFICATION_SERVICE
                );
                // Channels exist only from Android O, so on older versions the blocked list stays
                // empty; a channel not yet created counts as not blocked.
                if (manager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    for (var channelId : new String[]{
                            "default_channel",
                            "wallet_activity",
                            "result_notifications"
                    }) {
                        var channel = manager.getNotificationChannel(channelId);
                        if (channel != null
                                && channel.getImportance() == android.app.NotificationManager.IMPORTANCE_NONE) {
                            blockedChannels.add(channelId);
                        }
                    }
                }
                state.put("blockedChannels", blockedChannels);
                result.success(state);
                return;
            }
            case "syncPreferences": {
                var preferences = activity.getSharedPreferences(
                        "a001_notification_preferences",
                        android.content.Context.MODE_PRIVATE
                ).edit();
                for (var key : new String[]{
                        "main_notif",
                        "game_notif",
                        "starline_notif",
                        "jackpot_notif"
                }) {
                    // Keys missing from the call, or not Boolean, leave the stored value
                    // unchanged.
                    var value = call.argument(key);
                    if (value instanceof Boolean) {
                        preferences.putBoolean(key, (Boolean) value);
                    }
                }
                // commit writes synchronously and its boolean outcome is what the caller receives.
                result.success(preferences.commit());
                return;
            }
            case "hasPostedNotification": {
                // An empty or missing identity skips the lookup and reports false.
                var identity = stringOrDefault(call.argument("identity"), "");
                var manager = (android.app.NotificationManager) activity.getSystemService(
                        android.content.Context.NOTIFICATION_SERVICE
                );
                var found = false;
                if (manager != null && !identity.isEmpty()) {
                    // Posted notifications use the hash of their identity as id.
                    for (var notification : manager.getActiveNotifications()) {
                        if (notification.getId() == identity.hashCode()) {
                            found = true;
                            break;
                        }
                    }
                }
                result.success(found);
                return;
            }
            case "openNotificationSettings": {
                android.content.Intent intent = new android.content.Intent(
                        android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
                ).putExtra(
                        android.provider.Settings.EXTRA_APP_PACKAGE,
                        activity.getPackageName()
                );
                // Below Android O, or when nothing can handle the notification-settings intent,
                // the app's details screen is opened instead.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O
                        || intent.resolveActivity(activity.getPackageManager()) == null) {
                    intent = new android.content.Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            android.net.Uri.parse("package:" + activity.getPackageName())
                    );
                }
                activity.startActivity(intent);
                // Success is reported as soon as the screen is started, not when the user returns.
                result.success(true);
                return;
            }
            case "getInstalledVersionCode": {
                try {
                    android.content.pm.PackageInfo packageInfo = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0);
                    result.success(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                            ? packageInfo.getLongVersionCode()
                            : (long) packageInfo.versionCode);
                } catch (android.content.pm.PackageManager.NameNotFoundException error) {
                    // A missing package is reported as the error code version_unavailable instead
                    // of a value.
                    result.error("version_unavailable", "Version unavailable", null);
                }
                return;
            }
            case "showResultNotification": {
                // Missing or empty arguments become defaults through stringOrDefault. The last
                // argument marks this path differently from the messaging service's call.
                NotificationChannels.showResultNotification(
                        activity,
                        stringOrDefault(call.argument("title"), "Results Hub"),
                        stringOrDefault(call.argument("gameName"), ""),
                        stringOrDefault(call.argument("result"), ""),
                        stringOrDefault(call.argument("resultTime"), ""),
                        stringOrDefault(call.argument("notification_id"), ""),
                        "flutter_foreground_method_channel"
                );
                result.success(true);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /**
     * Returns the fallback for null or for a value whose text is empty; any other value is turned
     * to text, so 42 becomes "42".
     */
    public static String stringOrDefault(Object value, String fallback) {
        var text = value == null ? null : value.toString();
        return text == null || text.isEmpty() ? fallback : text;
    }

}
