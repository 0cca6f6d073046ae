// Stand-in for the player library's player: its playback handler, analytics collector, renderers
// and state notifier.
package player;

import analytics.EventCollector;

import util.LooperHandler;
import util.ValueNotifier;

public final class PlayerImpl {
    public LooperHandler playbackHandler;
    public EventCollector analytics;
    public Slot[] renderers;
    public ValueNotifier notifier;

    /** A renderer slot; renderer is a RendererState. */
    public static final class Slot {
        public Object renderer;
    }
}
