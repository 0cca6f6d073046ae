/*
 * Turns platform focus changes into controller state and player commands, but only when kind is 0;
 * any other kind ignores every change. A gain sets state 2 and sends command 1. A full loss sends
 * -1, abandons focus and ends in state 1. A transient loss sends 0 and sets state 3.
 */
package app.audio;

import android.media.AudioManager;

/**
 * Kind 0 moves the controller's state on platform focus changes and tells the player what to do.
 */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController controller;
    public final int kind;

    public FocusChangeListener(AudioFocusController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (kind != 0) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                controller.setAudioState(2);
                controller.sendCommand(1);
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
                controller.sendCommand(-1);
                controller.abandonFocus();
                controller.setAudioState(1);
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers the volume unless the request asked to pause instead.
                if (!controller.focusRequest.pauseOnDuck) {
                    controller.setAudioState(4);
                    return;
                }
            // Also reached by falling through from the duck case when pauseOnDuck is true, so that
            // duck also pauses, with command 0 and state 3.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                controller.sendCommand(0);
                controller.setAudioState(3);
        }
    }
}
