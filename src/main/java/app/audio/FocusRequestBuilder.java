/*
 * A plain mutable holder with no logic; listener and handler are not among its fields.
 */
package app.audio;

import attributes.PlaybackAttributes;

/**
 * The fields AudioFocusController gathers before it builds a FocusRequest.
 */
public final class FocusRequestBuilder {
    public int gainType;
    public PlaybackAttributes attributes;
    public boolean pauseOnDuck;
}
