// Stand-in for the player library's value holder: a value set on its handler's looper, a queue of
// pending actions and their count.
package util;

import java.util.ArrayDeque;

public final class ValueNotifier {
    public LooperHandler handler;
    public int pending;
    public Object value;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void enqueue(Runnable action) {
        queue.add(action);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
