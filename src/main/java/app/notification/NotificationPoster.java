/*
 * Each call first prunes stale entries. For a known key it then records "duplicate" and returns.
 * Otherwise it runs the callback, stores the key with the current time, and records whether the
 * system is showing a notification with the callback's id.
 */
package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import app.fragment.lifecycle.NotificationCallback;

import diagnostics.DiagnosticsRecorder;

import java.util.Arrays;
import java.util.Map;
import java.util.OptionalLong;

/**
 * Posts each key at most once. Keys and the times they were posted live in shared preferences; entries that
 * StaleEntryPredicate finds stale are dropped first, so a key may post again after seven days.
 */
public final class NotificationPoster {

    public static void postOnce(Context context, String key, NotificationCallback callback) {
        SharedPreferences posted = context.getSharedPreferences("a001_posted_notifications", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = posted.edit();
        long now = System.currentTimeMillis();
        StaleEntryPredicate stale = new StaleEntryPredicate(now);
        for (Map.Entry<String, ?> entry : posted.getAll().entrySet()) {
            if (stale.test(entry)) {
                editor.remove(entry.getKey());
            }
        }
        // Committed synchronously before the contains check, so a key that was just pruned as
        // stale counts as new.
        editor.commit();
        if (posted.contains(key)) {
            DiagnosticsRecorder.recordOutcome(context, "duplicate");
            return;
        }
        callback.run();
        // The key is stored only after run returns; if run throws, nothing is stored and a later
        // call tries again.
        editor.putLong(key, now).commit();
        // The post time of the notification now showing under this id, if the system shows it.
        OptionalLong postTime = Arrays.stream(callback.manager.getActiveNotifications())
                .filter(new NotificationIdPredicate(callback.id))
                .mapToLong(new PostTimeExtractor())
                .max();
        // When no active notification matches, lastSubmittedAt falls back to now and the outcome
        // is "not_shown". These keys share the preferences file that DiagnosticsRecorder writes.
        context.getSharedPreferences("a001_notification_diagnostics", Context.MODE_PRIVATE).edit()
                .putLong("lastSubmittedAt", postTime.orElse(now))
                .putString("outcome", postTime.isPresent() ? "posted" : "not_shown")
                .apply();
    }
}
