package app.audio;

/**
 * The fields AudioFocusController gathers before it builds a FocusRequest.
 */
public final class FocusRequestBuilder {
    public int gainType;
    public Object attributes;
    public boolean pauseOnDuck;
}
