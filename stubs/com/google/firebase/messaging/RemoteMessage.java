// Stand-in for the push-messaging client's message: data, notification payload, id, send time and
// priorities.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    public final Map<String, String> data;
    public final Notification notification;
    public final String messageId;
    public final long sentTime;
    public final int priority;
    public final int originalPriority;

    public RemoteMessage(Map<String, String> data, Notification notification, String messageId, long sentTime,
            int priority, int originalPriority) {
        // The public client builds a message from a Bundle, while this stub takes each value
        // directly.
        this.data = data;
        this.notification = notification;
        this.messageId = messageId;
        this.sentTime = sentTime;
        this.priority = priority;
        this.originalPriority = originalPriority;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getOriginalPriority() {
        return originalPriority;
    }

    public static final class Notification {
        public final String title;
        public final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
