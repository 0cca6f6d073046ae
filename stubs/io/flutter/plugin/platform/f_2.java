// Stand-in for the embedding engine's platform plugin, which reaches the system UI channel as b.b.
package io.flutter.plugin.platform;

import systemui.SystemUiChannel;

public final class f_2 {
    public final Holder b;

    public f_2(SystemUiChannel channel) {
        b = new Holder(channel);
    }

    public static final class Holder {
        public final SystemUiChannel b;

        public Holder(SystemUiChannel b) {
            this.b = b;
        }
    }
}
