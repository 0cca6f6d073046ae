// Stand-in for the player library's extractor output.
package extractor;

public interface TrackSink {
    TrackWriter track(int id, int type);

    void seekMap(SeekIndex index);

    void endTracks();
}
