/*
 * Maps a StatusBarNotification to its post time in epoch milliseconds, usable as a long key for
 * comparing notifications by age.
 */
package app.notification;

import android.service.notification.StatusBarNotification;

import java.util.function.ToLongFunction;

public final class PostTimeExtractor implements ToLongFunction {

    public PostTimeExtractor() {
    }

    @Override // java.util.function.ToLongFunction
    public final long applyAsLong(Object obj) {
        return ((StatusBarNotification) obj).getPostTime();
    }
}
