// Stand-in for the player library's analytics collector: it hands each event to its listeners.
package analytics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.function.ObjIntConsumer;

public final class EventCollector {
    public final ArrayList<ObjIntConsumer<EventAction>> listeners = new ArrayList<>();

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, EventAction action) {
        for (ObjIntConsumer<EventAction> listener : listeners) {
            listener.accept(action, eventId);
        }
    }
}
