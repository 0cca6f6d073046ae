// Stand-in for the embedding engine: its executor's messenger carries the method channels, and it
// records whether its plugins were registered.
package engine;

import runtime.MessageBus;

public final class Engine {
    public final Executor executor = new Executor();
    public boolean pluginsRegistered;

    public static final class Executor {
        public final MessageBus messenger = new MessageBus();
    }
}
