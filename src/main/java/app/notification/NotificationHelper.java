/*
 * Turns an incoming Firebase message into one system notification. Title and body are merged from
 * the data payload and the message's notification block, and a per-message toggle in shared
 * preferences can suppress the message. The lowercased type picks the wallet or general channel, a
 * stable id is built from the payload, and the whole data map goes as JSON into a PendingIntent
 * that opens MainActivity. The finished builder is handed to NotificationPoster.postOnce under the
 * key "general:" plus that id. valueOrDefault is the lookup used for every field.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.sr7.premium.a001.MainActivity;
import com.sr7.premium.a001.R;
import com.sr7.premium.a001.SR7ResultMessagingService;

import app.fragment.lifecycle.NotificationCallback;

import app.audio.NotificationChannels;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

import w.o_2;
import w.p_2;

public abstract class NotificationHelper {

    public static final HashSet walletTypes = new HashSet(
            Arrays.asList("deposit", "wallet_credit", "wallet_debit", "game_win",
                    "withdrawal_requested", "withdrawal_approved", "withdrawal_rejected",
                    "deposit_rejected"));

    public static void showNotification(final SR7ResultMessagingService context, final RemoteMessage remoteMessage) {
        final HashMap data = new HashMap(remoteMessage.getData());
        RemoteMessage.Notification notif = remoteMessage.getNotification();
        // Data key "title" wins over "notification_title", which wins over the notification
        // block's title. For example, data {"notification_title":"Win"} with a block title "X"
        // yields "Win".
        final String title = valueOrDefault("title",
                valueOrDefault("notification_title", notif == null ? "" : notif.getTitle(), data),
                data);
        // Body precedence is "body", then "message", then "notification_body", then the
        // notification block's body; an empty string at any level falls through to the next.
        final String body = valueOrDefault("body",
                valueOrDefault("message",
                        valueOrDefault("notification_body", notif == null ? "" : notif.getBody(), data),
                        data),
                data);
        // Only when both are empty is the message dropped; a whitespace-only title still counts as
        // present.
        if (title.isEmpty() && body.isEmpty()) {
            return;
        }

        // A missing preference reads as true, so every message type is shown until its toggle is
        // stored as false.
        boolean isEnabled = context.getSharedPreferences("a001_notification_preferences", Context.MODE_PRIVATE)
                .getBoolean(NotificationToggles.toggleKey(data), true);
        if (isEnabled) {
            // Determine notification type and associated channel configuration
            final String type = valueOrDefault("type", "general", data).toLowerCase(Locale.ROOT).trim();
            // The type was lowercased with Locale.ROOT and trimmed first, so " Deposit " matches
            // "deposit"; a missing type becomes "general" and lands on default_channel.
            final boolean isWalletType = walletTypes.contains(type);
            final String channelId = isWalletType ? "wallet_activity" : "default_channel";
            final String channelName = isWalletType ? "Wallet & Transactions" : "General Updates";

            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Channels exist only from API 26; creating a channel whose id already exists does
                // not reset its user-chosen importance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final NotificationChannel channel =
                            new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription(isWalletType ? "Deposit, winning and withdrawal updates."
                            : "General app and support updates.");
                    notificationManager.createNotificationChannel(channel);
                }

                // Nothing is posted unless NotificationChannels.isChannelEnabled reports this
                // channel as on.
                if (NotificationChannels.isChannelEnabled(context, channelId)) {
                    // The id comes from the data's notification_id, else the Firebase message id;
                    // valueOrDefault turns a null message id into "".
                    String notificationId = valueOrDefault("notification_id", remoteMessage.getMessageId(), data);
                    // Update pushes ignore any sent id, so repeated pushes for the same update
                    // share one id: version_code 42 and download_url u give "apk-update:42:u".
                    if ("apk_update".equals(type)) {
                        notificationId = "apk-update:"
                                + valueOrDefault("version_code", "", data)
                                + ":"
                                + valueOrDefault("download_url", "", data);
                    }
                    // When neither id source is present, the id is composed from type, sent time,
                    // title and body, so identical resends at the same sent time collapse to one
                    // id.
                    if (notificationId.isEmpty()) {
                        notificationId = new StringBuilder("legacy:").append(type).append(":")
                                .append(remoteMessage.getSentTime()).append(":").append(title)
                                .append(":").append(body).toString();
                    }

                    // The resolved id and normalized type are written back before serialization,
                    // so the JSON extra carries them rather than the raw values.
                    data.put("notification_id", notificationId);
                    data.put("type", type);

                    // The request code is the hash of the same "general:" key used for posting;
                    // FLAG_UPDATE_CURRENT replaces extras on a matching PendingIntent, and
                    // FLAG_IMMUTABLE is required from API 31.
                    final int pendingIntentId = ("general:" + notificationId).hashCode();
                    final PendingIntent pendingIntent = PendingIntent.getActivity(
                            context,
                            pendingIntentId,
                            new Intent(context, MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("a001_notification_action", new JSONObject(data).toString()),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final p_2 builder = new p_2(context, channelId);
                    builder.H.icon = R.drawable.notification_icon;
                    // A message with a body but no title still gets the visible title "Result
                    // Alerts".
                    builder.e = p_2.b(title.isEmpty() ? "Result Alerts" : title);
                    builder.f = p_2.b(body);

                    final o_2 bigTextStyle = new o_2(0);
                    bigTextStyle.f = p_2.b(body);
                    builder.f(bigTextStyle);
                    // Priority governs heads-up behaviour only before API 26; from then on the
                    // channel's IMPORTANCE_HIGH applies instead.
                    builder.k = Notification.PRIORITY_HIGH;
                    builder.c(Notification.FLAG_AUTO_CANCEL, true);
                    builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);
                    builder.e(Settings.System.DEFAULT_NOTIFICATION_URI);
                    builder.z = Color.rgb(0xE4, 0xAD, 0x1A);
                    builder.g = pendingIntent;

                    // The string key and the numeric pendingIntentId passed below both derive from
                    // "general:" plus notificationId, so they stay paired for one message.
                    final String notificationKey = "general:" + notificationId;
                    NotificationPoster.postOnce(
                            context,
                            notificationKey,
                            new NotificationCallback(
                                    notificationManager,
                                    pendingIntentId,
                                    builder,
                                    4));
                }
            }
        }
    }

    /**
     * Returns the map's value only when it is non-null and non-empty, otherwise the fallback, with
     * a null fallback turned into "". A non-String value under the key throws ClassCastException
     * from the cast.
     */
    public static String valueOrDefault(final String key, final String fallback, final HashMap map) {
        final String value = (String) map.get(key);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        return fallback == null ? "" : fallback;
    }
}
