// Stand-in for the player library's queued listener event: run delivers it, which lowers the
// notifier's pending count.
package runtime;

import util.ValueNotifier;

public final class QueuedAction implements Runnable {
    public final ValueNotifier notifier;
    public final Object event;
    public final int kind;

    public QueuedAction(ValueNotifier notifier, Object event, int kind) {
        this.notifier = notifier;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        notifier.pending--;
    }
}
