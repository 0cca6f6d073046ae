/*
 * Hands stub RemoteMessages straight to a SR7ResultMessagingService that Robolectric has created.
 * Each test then reads what landed in the shadow NotificationManager and in the
 * a001_notification_diagnostics preferences. push builds each message from a flat data key/value
 * list with sent time 1000, priority 1 and original priority 2. posted finds a notification by the
 * hashCode of its identity. That identity is the notification or message id for results, and a
 * "general:"-prefixed key for everything else.
 */
package com.sr7.premium.a001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import push.PushTokenHolder;

/** Messages delivered to the service as Android creates it. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    /**
     * setupService runs onCreate, so the service is ready to receive messages. JUnit makes a fresh
     * one per test.
     */
    final SR7ResultMessagingService service = Robolectric.setupService(SR7ResultMessagingService.class);
    final NotificationManager manager = service.getSystemService(NotificationManager.class);
    /**
     * These are the same preferences the service writes its received time, priorities and last
     * outcome into.
     */
    final SharedPreferences diagnostics = service.getSharedPreferences("a001_notification_diagnostics", 0);

    void push(String messageId, RemoteMessage.Notification payload, String... keysAndValues) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Sent time 1000 reappears in the legacy key built when a message has no id. Priority 1
        // and original priority 2 come back as deliveredPriority and originalPriority.
        service.onMessageReceived(new RemoteMessage(data, payload, messageId, 1000L, 1, 2));
    }

    Notification posted(String identity) {
        return shadowOf(manager).getNotification(identity.hashCode());
    }

    @Test
    public void resultMessagesPostTheResultNotification() {
        // A message counts as a result in three ways: type "Game " with its trailing space, a
        // layout naming sr7_premium_a001_result, or gameName with result. notification_id beats
        // the message id as identity (m1, n2, n3).
        push("m1", null, "type", "Game ", "gameName", "Milan", "result", "1");
        push("m2", null, "layout", "sr7_premium_a001_result", "notification_id", "n2");
        push("m3", null, "gameName", "Milan", "result", "2", "notification_id", "n3");
        for (String identity : new String[]{"m1", "n2", "n3"}) {
            assertEquals(identity, "result_notifications", posted(identity).getChannelId());
        }
        assertEquals("posted", diagnostics.getString("outcome", null));
    }

    @Test
    public void otherMessagesGoThroughTheHelperWithFallbacksChannelsAndIds() throws Exception {
        // Type Deposit goes to wallet_activity, takes its title from the notification payload, and
        // carries type "deposit" lowercased in the tap action.
        push("m1", new RemoteMessage.Notification("Payload title", "Payload body"), "type", "Deposit");
        Notification wallet = posted("general:m1");
        assertEquals("wallet_activity", wallet.getChannelId());
        assertEquals("Payload title", wallet.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(wallet.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        JSONObject action = new JSONObject(tap.getStringExtra("a001_notification_action"));
        assertEquals("m1", action.getString("notification_id"));
        assertEquals("deposit", action.getString("type"));

        // With no title anywhere, the title falls back to "Result Alerts", and notification_id n2
        // replaces message id m2 in the key.
        push("m2", null, "message", "Only a body", "notification_id", "n2");
        Notification general = posted("general:n2");
        assertEquals("default_channel", general.getChannelId());
        assertEquals("Result Alerts", general.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // An apk_update message is keyed by its version code, general:apk-update:42:, and message
        // id m3 does not appear in it.
        push("m3", null, "type", "apk_update", "version_code", "42", "body", "Update");
        assertEquals("default_channel", posted("general:apk-update:42:").getChannelId());
        // With neither message id nor notification_id, the key is built from general, sent time
        // 1000, title T and body B.
        push(null, null, "title", "T", "body", "B");
        assertEquals("default_channel", posted("general:legacy:general:1000:T:B").getChannelId());
        assertEquals(4, manager.getActiveNotifications().length);

        // A message with only an empty notification_title posts nothing, and the outcome stays
        // "received".
        push("m4", null, "notification_title", "");
        assertEquals(4, manager.getActiveNotifications().length);
        assertEquals("received", diagnostics.getString("outcome", null));
    }

    @Test
    public void oneIdPostsOnceUntilItsEntryIsStale() {
        // The first post records general:m1 in a001_posted_notifications. cancelAll clears the
        // shade but not that record, so the second push is dropped as a duplicate.
        push("m1", null, "body", "first");
        manager.cancelAll();
        push("m1", null, "body", "again");
        assertEquals("duplicate", diagnostics.getString("outcome", null));
        assertEquals(0, manager.getActiveNotifications().length);
        // Backdating the record by 604800000 ms (7 × 24 × 3600 × 1000, seven days) makes it stale,
        // so the same id posts again.
        service.getSharedPreferences("a001_posted_notifications", 0).edit()
                .putLong("general:m1", System.currentTimeMillis() - 604800000L).commit();
        push("m1", null, "body", "week later");
        assertEquals("posted", diagnostics.getString("outcome", null));
        assertEquals(1, manager.getActiveNotifications().length);
    }

    @Test
    public void disabledChannelsPostNothing() {
        // IMPORTANCE_NONE on default_channel blocks the general message. Turning notifications off
        // app-wide then blocks the result message too.
        manager.createNotificationChannel(new NotificationChannel("default_channel", "General", 0));
        push("m1", null, "body", "blocked");
        shadowOf(manager).setNotificationsEnabled(false);
        push("m2", null, "gameName", "Milan", "result", "1");
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void diagnosticsAreStampedAndOutcomesRecorded() {
        // Turning off starline_notif makes the starline result below end as preference_disabled
        // without posting.
        service.getSharedPreferences("a001_notification_preferences", 0).edit()
                .putBoolean("starline_notif", false).commit();
        push("m1", null, "type", "starline", "gameName", "Milan", "result", "1");
        assertEquals(0, manager.getActiveNotifications().length);
        assertEquals("preference_disabled", diagnostics.getString("outcome", null));
        // The received time and both priorities are stamped even though nothing was posted.
        assertTrue(diagnostics.getLong("lastReceivedAt", 0) > 0);
        assertEquals(2, diagnostics.getInt("originalPriority", 0));
        assertEquals(1, diagnostics.getInt("deliveredPriority", 0));

        push("m2", null, "type", "game", "gameName", "Milan", "result", "1");
        // lastSubmittedAt is stamped only once a notification is actually handed to the manager.
        assertNotEquals(0L, diagnostics.getLong("lastSubmittedAt", 0));
        push(null, null, "type", "game");
        // A game-type message with no message id or notification_id has no identity, and it ends
        // as render_error.
        assertEquals("render_error", diagnostics.getString("outcome", null));
    }

    @Test
    public void newTokenIsKept() {
        service.onNewToken("first");
        service.onNewToken("second");
        // Each onNewToken replaces the previous one, so only the newest token is kept.
        assertEquals("second", PushTokenHolder.instance.token);
    }
}
