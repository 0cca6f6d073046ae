// Stand-in for the player library's handler wrapper: posts and sends on its android.os.Handler.
package util;

import android.os.Handler;

public final class LooperHandler {
    public final Handler handler;

    public LooperHandler(Handler handler) {
        this.handler = handler;
    }

    public static PendingMessage obtain() {
        return new PendingMessage();
    }

    public void sendEmpty(int what) {
        handler.sendEmptyMessage(what);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
