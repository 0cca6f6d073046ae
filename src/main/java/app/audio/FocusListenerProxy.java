/*
 * Nothing reaches the wrapped listener during the platform callback itself. The change arrives
 * only when the handler's looper runs the posted task, so callers must let that looper run before
 * they look at the result.
 */
package app.audio;

import android.media.AudioManager;
import android.os.Handler;

/**
 * Posts each platform focus change on the handler, where PendingTask case 0 hands it to listener.
 */
public final class FocusListenerProxy implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener listener;
    public final Handler handler;

    public FocusListenerProxy(AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        handler.post(new PendingTask(focusChange, 0, this));
    }
}
