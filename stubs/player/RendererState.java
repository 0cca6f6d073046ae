// Stand-in for the player library's renderer: its track type.
package player;

public final class RendererState {
    public int trackType;
}
