// Stand-in for the player library's pooled message: send delivers it to its target handler.
package util;

import android.os.Message;

public final class PendingMessage {
    public Message message;

    public void send() {
        message.sendToTarget();
    }
}
