// Stand-in for the player library's seek map.
package extractor;

public final class SeekIndex {
}
