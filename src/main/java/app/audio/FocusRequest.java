/*
 * The platform request is built once, in the constructor, and both the request and the abandon
 * calls pass that same object, so the platform can pair an abandon with the earlier request.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

import attributes.PlaybackAttributes;

/**
 * An audio focus request and the platform request built from it. The platform reports focus
 * changes to a FocusListenerProxy, which hands them to the listener on the handler.
 */
public final class FocusRequest {
    public final int gainType;
    public final AudioManager.OnAudioFocusChangeListener listener;
    public final Handler handler;
    public final PlaybackAttributes attributes;
    public final boolean pauseOnDuck;
    public final AudioFocusRequest platformRequest;

    public FocusRequest(int gainType, AudioManager.OnAudioFocusChangeListener listener, Handler handler,
            PlaybackAttributes attributes, boolean pauseOnDuck) {
        this.gainType = gainType;
        this.listener = listener;
        this.handler = handler;
        this.attributes = attributes;
        this.pauseOnDuck = pauseOnDuck;
        // Only the usage from PlaybackAttributes is copied into the platform attributes. The
        // pause-on-duck flag is declared to the system here and also kept in the field that
        // FocusChangeListener checks.
        platformRequest = new AudioFocusRequest.Builder(gainType)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(attributes.usage).build())
                .setWillPauseWhenDucked(pauseOnDuck)
                .setOnAudioFocusChangeListener(new FocusListenerProxy(listener, handler))
                .build();
    }
}
