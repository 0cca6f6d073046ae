// Stand-in for the player library's track factory.
package tracks;

public final class TrackFactory {
}
