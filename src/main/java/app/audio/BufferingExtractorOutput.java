/*
 * Splits a TrackSink's output. Tracks of type 3 are wrapped in a BufferedTrack, cached by id in a
 * SparseArray. Tracks of any other type go straight to the delegate and set the dirty flag.
 * endTracks forwards to the delegate and, when dirty, marks each buffered track finished. The
 * second constructor fills the same three Object fields with other types: the application context,
 * a LooperHandler and a ListenerBridge. track, seekMap and endTracks expect the first
 * constructor's field layout, while flushPending expects the handler that the second constructor
 * stores.
 */
package app.audio;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import extractor.SeekIndex;
import extractor.TrackSink;
import extractor.TrackWriter;

import player.PlayerListener;

import runtime.DeferredAction;

import tracks.BufferedTrack;
import tracks.TrackFactory;

import util.Clock;
import util.LooperHandler;

public final class BufferingExtractorOutput implements TrackSink {
    /**
     * Set by any request for a track whose type is not 3; only flushPending clears it.
     */
    public boolean dirty;
    public final Object delegate;
    public final Object trackFactory;
    /**
     * Holds a SparseArray of BufferedTrack keyed by id after the first constructor, or a handler
     * on the playback looper after the second.
     */
    public final Object trackOutputs;

    public BufferingExtractorOutput(TrackSink delegate, TrackFactory trackFactory) {
        this.delegate = delegate;
        this.trackFactory = trackFactory;
        trackOutputs = new SparseArray<>();
    }

    @Override
    public TrackWriter track(int id, int type) {
        SparseArray trackOutputs = (SparseArray) this.trackOutputs;
        TrackSink delegate = (TrackSink) this.delegate;
        // Only tracks of type 3 are wrapped; any other track marks the output as dirty.
        if (type != 3) {
            dirty = true;
            return delegate.track(id, type);
        }
        // Repeated requests for the same id return the same wrapper, so for example track(5, 3)
        // called twice asks the delegate for track 5 only once.
        BufferedTrack existing = (BufferedTrack) trackOutputs.get(id);
        if (existing != null) {
            return existing;
        }
        BufferedTrack created = new BufferedTrack(delegate.track(id, type), (TrackFactory) trackFactory);
        trackOutputs.put(id, created);
        return created;
    }

    @Override
    public void seekMap(SeekIndex index) {
        ((TrackSink) delegate).seekMap(index);
    }

    public void flushPending() {
        LooperHandler handler = (LooperHandler) trackOutputs;
        if (!dirty) {
            return;
        }
        // Clearing the flag after posting means a later flush posts again only if another track of
        // a type other than 3 has been requested since.
        handler.post(new DeferredAction(this, 12));
        dirty = false;
    }

    @Override
    public void endTracks() {
        SparseArray trackOutputs = (SparseArray) this.trackOutputs;
        ((TrackSink) delegate).endTracks();
        // Buffered tracks are flagged finished only when some track of another type was seen;
        // otherwise they are left as they are.
        if (dirty) {
            for (int index = 0; index < trackOutputs.size(); index++) {
                ((BufferedTrack) trackOutputs.valueAt(index)).finished = true;
            }
        }
    }

    public BufferingExtractorOutput(Context context, Looper looper, Looper callbackLooper, PlayerListener listener, Clock clock) {
        delegate = context.getApplicationContext();
        trackOutputs = clock.createHandler(looper, null);
        // The bridge gets this output, a handler on the callback looper and the listener, so
        // listener work is tied to callbackLooper rather than to looper.
        trackFactory = new ListenerBridge(this, clock.createHandler(callbackLooper, null), listener);
    }
}
