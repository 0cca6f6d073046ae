// Stand-in for the embedding engine's system UI channel ("flutter/platform").
package systemui;

import channel.PlatformChannel;

import runtime.MessageBus;

public final class SystemUiChannel {
    public final PlatformChannel channel;

    public SystemUiChannel(MessageBus messenger) {
        channel = new PlatformChannel(messenger, "flutter/platform");
    }
}
