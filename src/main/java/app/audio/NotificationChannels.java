/*
 * Passes each FocusRequest's prebuilt platform object to the focus calls, and builds the result
 * notification. showResultNotification creates the channel and checks that it is enabled. It then
 * packs the message fields both into a layout and into a JSON tap action, and hands the posting to
 * NotificationPoster, which runs the NotificationCallback only if the key was not posted before.
 */
package app.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.RemoteViews;

import app.fragment.lifecycle.NotificationCallback;
import app.notification.NotificationPoster;

import com.sr7.premium.a001.MainActivity;
import com.sr7.premium.a001.R;

import java.util.HashMap;

import org.json.JSONObject;

import w.p_2;

/**
 * Static helpers for the platform services the app shares: the audio manager and its focus
 * requests, notification channel checks and the result notification.
 */
public final class NotificationChannels {

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Passes the platform's result code back unchanged, such as AUDIOFOCUS_REQUEST_GRANTED or
     * AUDIOFOCUS_REQUEST_FAILED.
     */
    public static int requestFocus(AudioManager audioManager, FocusRequest request) {
        return audioManager.requestAudioFocus(request.platformRequest);
    }

    /**
     * Must be given the same FocusRequest that was requested, because its platform object is what
     * the system matches the abandon against.
     */
    public static void abandonFocus(AudioManager audioManager, FocusRequest request) {
        audioManager.abandonAudioFocusRequest(request.platformRequest);
    }

    /**
     * False when the app's notifications are off or the channel's importance is NONE. A channel
     * that does not exist yet counts as enabled.
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing manager is treated like notifications turned off.
        if (manager == null || !manager.areNotificationsEnabled()) {
            return false;
        }
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Posts the result layout in channel "result_notifications" under the hash of notificationId.
     * Tapping it opens MainActivity with the fields and the source as the action JSON.
     */
    public static void showResultNotification(Context context, String title, String gameName, String result,
            String resultTime, String notificationId, String source) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every call, so it exists before the check below. The platform
        // keeps an existing channel's user-chosen importance, so repeating this does not re-enable
        // a channel the user turned off.
        manager.createNotificationChannel(new NotificationChannel("result_notifications", "Results",
                NotificationManager.IMPORTANCE_HIGH));
        if (!isChannelEnabled(context, "result_notifications")) {
            return;
        }
        HashMap action = new HashMap();
        action.put("title", title);
        action.put("gameName", gameName);
        action.put("result", result);
        action.put("resultTime", resultTime);
        action.put("notification_id", notificationId);
        action.put("source", source);
        // The String hash of notificationId is both the notification id and the PendingIntent
        // request code, so two results with the same notificationId share one slot. A null
        // notificationId throws here.
        int id = notificationId.hashCode();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sr7_premium_a001_result);
        views.setTextViewText(R.id.result_title, title);
        views.setTextViewText(R.id.result_game_name, gameName);
        views.setTextViewText(R.id.result_value, result);
        views.setTextViewText(R.id.result_time, resultTime);
        p_2 builder = new p_2(context, "result_notifications");
        builder.H.icon = R.drawable.notification_icon;
        builder.e = p_2.b(title);
        builder.f = p_2.b(gameName + " " + result);
        builder.contentView = views;
        builder.c(Notification.FLAG_AUTO_CANCEL, true);
        // Each id has its own request code, and with FLAG_UPDATE_CURRENT a later result with the
        // same id replaces the stored extras instead of keeping the older JSON.
        builder.g = PendingIntent.getActivity(
                context,
                id,
                new Intent(context, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("a001_notification_action", new JSONObject(action).toString()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The key is prefixed with "result:", so the at-most-once check applies per
        // notificationId; the callback runs only when that key is new.
        NotificationPoster.postOnce(context, "result:" + notificationId, new NotificationCallback(manager, id, builder, 4));
    }
}
