/*
 * All three references are fixed at construction and the class has no methods, so any delivery is
 * done by code that reads these fields.
 */
package app.audio;

import player.PlayerListener;

import util.LooperHandler;

/**
 * Carries an output's callbacks to the player's listener on the callback handler.
 */
public final class ListenerBridge {
    public final BufferingExtractorOutput output;
    public final LooperHandler handler;
    public final PlayerListener listener;

    public ListenerBridge(BufferingExtractorOutput output, LooperHandler handler, PlayerListener listener) {
        this.output = output;
        this.handler = handler;
        this.listener = listener;
    }
}
