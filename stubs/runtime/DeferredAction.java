// Stand-in for the player library's posted output action: run sends message kind on the handler of
// the output's listener bridge, so the work reaches the callback thread.
package runtime;

import app.audio.BufferingExtractorOutput;
import app.audio.ListenerBridge;

public final class DeferredAction implements Runnable {
    public final BufferingExtractorOutput output;
    public final int kind;

    public DeferredAction(BufferingExtractorOutput output, int kind) {
        this.output = output;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ListenerBridge) output.trackFactory).handler.sendEmpty(kind);
    }
}
