/*
 * Launches MainActivity under Robolectric, optionally with a notification action extra, then reads
 * the steps file one line at a time. The first word of a line picks the step: call sends a method
 * call on the result notification channel, push delivers a message to the messaging service,
 * intent hands a new intent to the activity, and token passes a new token. notifications prints
 * what is showing, and any other word does nothing. Everything the engine side hears is printed as
 * it happens.
 */
package com.sr7.premium.a001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import push.PushTokenHolder;

import runtime.MessageBus;

/**
 * The start: launches MainActivity through the engine stand-in and plays the engine side and the
 * push sender from the steps file named by -Dsteps (see README). Not run by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        // The -Daction value goes in under the same extra name that showResultNotification puts on
        // its tap intent.
        if (System.getProperty("action") != null) {
            launch.putExtra("a001_notification_action", System.getProperty("action"));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        MessageBus bus = activity.methodChannel.messenger;
        bus.engineSide = (channel, call) -> System.out.println("engine hears on " + channel + ": " + call);
        SR7ResultMessagingService service = Robolectric.setupService(SR7ResultMessagingService.class);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        int step = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            // The command word is split from the rest at the first run of whitespace, and the rest
            // is also parsed as JSON for push and intent.
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            JSONTokener json = new JSONTokener(rest);
            System.out.println("> " + line.trim());
            step++;
            switch (words[0]) {
                case "call":
                    // For example, "call show {"a":1}" sends method show with the map {a=1};
                    // without the JSON the arguments are null.
                    String[] call = rest.split("\\s+", 2);
                    Object arguments = call.length > 1 ? map(new JSONObject(call[1])) : null;
                    System.out.println(bus.send("sr7_premium_a001/result_notification", call[0], arguments));
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    if (started != null) {
                        System.out.println("started " + started.getAction());
                    }
                    break;
                case "push":
                    HashMap<String, String> data = new HashMap<>();
                    // Data values are turned into strings, so {"id":5} arrives as "5". A second
                    // JSON object, if present, supplies title and body, either of which may be
                    // absent.
                    map((JSONObject) json.nextValue()).forEach((key, value) -> data.put(key, String.valueOf(value)));
                    RemoteMessage.Notification payload = null;
                    if (json.more()) {
                        JSONObject notification = (JSONObject) json.nextValue();
                        payload = new RemoteMessage.Notification(notification.optString("title", null),
                                notification.optString("body", null));
                    }
                    // The message id includes the step number, so each push carries a different
                    // id.
                    service.onMessageReceived(new RemoteMessage(data, payload, "message-" + step,
                            System.currentTimeMillis(), 1, 1));
                    // The outcome is not reset between steps, so a push that records nothing
                    // reprints the previous outcome; "none" appears only before the first write.
                    System.out.println("outcome " + service.getSharedPreferences("a001_notification_diagnostics", 0)
                            .getString("outcome", "none"));
                    break;
                case "intent":
                    Intent intent = new Intent(activity, MainActivity.class);
                    map((JSONObject) json.nextValue()).forEach((key, value) -> intent.putExtra(key, String.valueOf(value)));
                    // Delivered to the activity that is already running rather than starting a new
                    // one.
                    controller.newIntent(intent);
                    break;
                case "token":
                    service.onNewToken(rest);
                    System.out.println("token " + PushTokenHolder.instance.token);
                    break;
                case "notifications":
                    // Prints one line per showing notification: id, channel, title and text.
                    for (StatusBarNotification posted : manager.getActiveNotifications()) {
                        Notification notification = posted.getNotification();
                        System.out.println(posted.getId() + " " + notification.getChannelId() + " "
                                + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                                + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                    }
                    break;
                default:
            }
            // Idling after every step lets posted work finish before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static HashMap<String, Object> map(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // JSON null becomes Java null, since opt would return JSONObject.NULL; nested objects
            // and arrays stay as JSON values.
            map.put(key, json.isNull(key) ? null : json.opt(key));
        }
        return map;
    }
}
