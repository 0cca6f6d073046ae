/*
 * Handles incoming push messages. Each message first has its receipt written to the diagnostics
 * preferences. It is then dropped if its toggle is off, and otherwise shown either as a result
 * notification or through NotificationHelper. A RuntimeException during rendering is recorded as
 * render_error instead of being thrown. onNewToken passes each new token to the PushTokenHolder
 * singleton, creating it on first use.
 */
package com.sr7.premium.a001;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.audio.NotificationChannels;

import diagnostics.DiagnosticsRecorder;

import push.PushTokenHolder;

import app.notification.NotificationHelper;
import app.notification.NotificationToggles;

import java.util.Map;

public class SR7ResultMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        var preferences = getSharedPreferences(
                "a001_notification_diagnostics",
                MODE_PRIVATE
        );
        // Written before the toggle check, so a message that is later dropped still shows as
        // received; apply saves asynchronously.
        preferences.edit()
                .putLong("lastReceivedAt", System.currentTimeMillis())
                .putInt("originalPriority", message.getOriginalPriority())
                .putInt("deliveredPriority", message.getPriority())
                .putString("outcome", "received")
                .apply();
        var data = message.getData();
        var enabledPreferences = getSharedPreferences(
                "a001_notification_preferences",
                MODE_PRIVATE
        );
        // The key from NotificationToggles.toggleKey(data) is looked up in the toggle store. A key
        // that was never stored counts as enabled.
        if (!enabledPreferences.getBoolean(NotificationToggles.toggleKey(data), true)) {
            DiagnosticsRecorder.recordOutcome(this, "preference_disabled");
            return;
        }
        String layout = getDataOrDefault("layout", "", data);
        // The result layout is used when the layout field names it, when the toggle key is
        // anything but main_notif, or when both gameName and result are present. Example: a
        // main_notif message carrying only a title goes to NotificationHelper.
        if ("sr7_premium_a001_result".equals(layout)
                || !"main_notif".equals(NotificationToggles.toggleKey(data))
                || (data.containsKey("gameName")
                && data.containsKey("result"))) {
            try {
                NotificationChannels.showResultNotification(
                        this,
                        getDataOrDefault("title", "Results Hub", data),
                        getDataOrDefault("gameName", "", data),
                        getDataOrDefault("result", "", data),
                        getDataOrDefault("resultTime", "", data),
                        getDataOrDefault("notification_id", message.getMessageId(), data),
                        "native_firebase_messaging_service"
                );
            } catch (RuntimeException error) {
                DiagnosticsRecorder.recordOutcome(this, "render_error");
                android.util.Log.w("RESULT_NOTIFICATION", "Notification display unavailable");
            }
        } else {
            try {
                NotificationHelper.showNotification(this, message);
            } catch (RuntimeException error) {
                DiagnosticsRecorder.recordOutcome(this, "render_error");
                android.util.Log.w("NOTIFICATION", "Notification display unavailable");
            }
        }
    }

    /**
     * An empty value counts as missing and yields the fallback, just like an absent key.
     */
    public static String getDataOrDefault(
            String key,
            String fallback,
            Map<String, String> data
    ) {
        String value = data.get(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    @Override
    public final void onNewToken(String token) {
        if (PushTokenHolder.instance == null) PushTokenHolder.instance = new PushTokenHolder();
        PushTokenHolder.instance.updateToken(token);
    }
}
