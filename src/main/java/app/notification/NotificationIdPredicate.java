/*
 * Matches status bar notifications by numeric id, only when they were posted with no tag.
 */
package app.notification;

import android.service.notification.StatusBarNotification;

import java.util.function.Predicate;

public final class NotificationIdPredicate implements Predicate {

    public final int notificationId;

    public NotificationIdPredicate(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        StatusBarNotification notification = (StatusBarNotification) obj;
        // A tagged notification with the same id fails the test.
        return notification.getId() == notificationId && notification.getTag() == null;
    }
}
