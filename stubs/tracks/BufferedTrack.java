// Stand-in for the player library's buffering track output: it wraps a track and can be finished.
package tracks;

import extractor.TrackWriter;

public final class BufferedTrack implements TrackWriter {
    public final TrackWriter track;
    public final TrackFactory factory;
    public boolean finished;

    public BufferedTrack(TrackWriter track, TrackFactory factory) {
        this.track = track;
        this.factory = factory;
    }
}
