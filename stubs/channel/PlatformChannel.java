// Stand-in for the embedding engine's method channel: a named route on the messenger.
package channel;

import reply.CallResult;

import runtime.MessageBus;

import java.util.function.BiConsumer;

public final class PlatformChannel {
    public final MessageBus messenger;
    public final String name;

    public PlatformChannel(MessageBus messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(BiConsumer<PlatformCall, CallResult> handler) {
        messenger.handlers.put(name, handler);
    }

    /** Delivers the call to the engine side; its answer is not relayed to callback. */
    public void invoke(String method, Object arguments, Object callback) {
        // Runs synchronously here, whereas Flutter's MethodChannel sends asynchronously and hands
        // the reply to the callback.
        messenger.engineSide.accept(name, new PlatformCall(method, arguments));
    }
}
