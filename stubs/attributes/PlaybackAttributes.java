// Stand-in for the player library's audio attributes: usage as the platform numbers it.
package attributes;

public final class PlaybackAttributes {
    public static final PlaybackAttributes DEFAULT = new PlaybackAttributes(1);
    public final int usage;

    public PlaybackAttributes(int usage) {
        this.usage = usage;
    }
}
