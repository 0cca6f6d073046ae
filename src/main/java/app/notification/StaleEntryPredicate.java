package app.notification;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Map values must be non-null Long timestamps in milliseconds.
 */
public final class StaleEntryPredicate implements Predicate {

    public final long referenceTime;

    public StaleEntryPredicate(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    // An entry is stale when its time lies after the reference time or at least seven days before it
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        long timestamp = (Long) entry.getValue();
        // 604800000 ms = 7 × 24 × 3600 × 1000, seven days.
        return timestamp > referenceTime || referenceTime - timestamp >= 604800000L;
    }
}
