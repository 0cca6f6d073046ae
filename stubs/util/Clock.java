// Stand-in for the player library's clock: it makes handlers on a looper.
package util;

import android.os.Handler;
import android.os.Looper;

public class Clock {
    public LooperHandler createHandler(Looper looper, Handler.Callback callback) {
        return new LooperHandler(new Handler(looper, callback));
    }
}
