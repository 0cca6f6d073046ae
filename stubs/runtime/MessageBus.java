// Stand-in for the embedding engine's messenger: it routes calls from the engine side to the
// channel handlers, and what a channel invokes to the engine side.
package runtime;

import channel.PlatformCall;

import reply.CallResult;

import java.util.HashMap;
import java.util.function.BiConsumer;

public final class MessageBus {
    public final HashMap<String, BiConsumer<PlatformCall, CallResult>> handlers = new HashMap<>();
    /** Hears each call a channel invokes: the channel's name and the call. */
    public BiConsumer<String, PlatformCall> engineSide = (channel, call) -> { };

    /** Sends a call from the engine side; a channel without a handler answers notImplemented. */
    public CallResult send(String channel, String method, Object arguments) {
        // The handler answers before send returns, whereas the engine's messenger passes calls and
        // replies asynchronously.
        CallResult result = new CallResult();
        BiConsumer<PlatformCall, CallResult> handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.accept(new PlatformCall(method, arguments), result);
        }
        return result;
    }
}
