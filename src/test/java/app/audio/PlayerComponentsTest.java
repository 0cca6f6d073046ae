/*
 * Robolectric tests for the audio focus controller (through the shadow AudioManager), the
 * buffering output's track wrapping and flushing, ContextProvider's kinds, and PendingTask's
 * dispatch. Focus changes go in through the listener held by the platform request, so they take
 * the same posted path as real callbacks. Each message that reaches the player's handler is
 * recorded as "what:arg1", so a test can check exactly which commands the player saw.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventCollector;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import attributes.PlaybackAttributes;

import bandwidth.BandwidthEstimator;

import extractor.SeekIndex;
import extractor.TrackSink;
import extractor.TrackWriter;

import io.flutter.plugin.platform.f_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import player.PlayerImpl;
import player.PlayerListener;
import player.RendererState;

import render.RenderCallback;

import runtime.MessageBus;

import systemui.SystemUiChannel;

import tracks.BufferedTrack;
import tracks.TrackFactory;

import util.Clock;
import util.LooperHandler;
import util.ValueNotifier;

/** The player components as the player and its threads use them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerComponentsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final Looper main = Looper.getMainLooper();
    final ShadowAudioManager audio = shadowOf(context.getSystemService(AudioManager.class));
    /** What reaches the player's handler: message and first argument. */
    final ArrayList<String> messages = new ArrayList<>();
    final PlayerImpl player = new PlayerImpl();

    {
        // Runs for every test instance, so each test starts with an empty messages list. Messages
        // appear only after the main looper is idled.
        player.playbackHandler = new LooperHandler(new Handler(main, message -> messages.add(message.what + ":" + message.arg1)));
    }

    AudioFocusController controller(int usage) {
        AudioFocusController controller = new AudioFocusController(context, main, player);
        // Each test starts the controller at focusState 1 with its own usage value.
        controller.focusState = 1;
        controller.audioAttributes = new PlaybackAttributes(usage);
        return controller;
    }

    void focusChange(int change) {
        // The last request's listener is the FocusListenerProxy, which only posts; idling the main
        // looper runs the posted task so the state can be checked right after.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(change);
        shadowOf(main).idle();
    }

    @Test
    public void focusIsRequestedAndPlatformChangesMoveTheState() {
        AudioFocusController controller = controller(14);
        // A granted request returns 1 and moves the state to 2, and the shadow saw exactly the
        // FocusRequest's prebuilt platform object.
        assertEquals(1, controller.requestAudioFocus(2, true));
        assertEquals(2, controller.state);
        assertSame(controller.focusRequest.platformRequest, audio.getLastAudioFocusRequest().audioFocusRequest);

        // With this controller's request, the duck lowers the volume to 0.2 and sets state 4
        // rather than pausing, unlike the usage-1 controller in the next test.
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(4, controller.state);
        assertEquals(0.2f, controller.volume, 0f);
        focusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(2, controller.state);
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(3, controller.state);
        // A full loss ends in state 1 and abandons the same platform request that was granted.
        focusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(1, controller.state);
        assertSame(controller.focusRequest.platformRequest, audio.getLastAbandonedAudioFocusRequest());
        // Each sendCommand(n) arrives as 33:n, so 33:1, 33:0 and 33:-1 are the gain, the transient
        // loss and the full loss, in that order.
        assertEquals("[34:0, 34:0, 33:1, 33:0, 33:-1]", messages.toString());
    }

    @Test
    public void refusedFocusAndResets() {
        AudioFocusController controller = controller(1);
        // The shadow refuses the next request, so the controller returns -1 and stays in state 1.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals(-1, controller.requestAudioFocus(2, true));
        assertEquals(1, controller.state);
        assertEquals(-1, controller.requestAudioFocus(2, false));
        FocusRequest request = controller.focusRequest;
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        assertEquals(1, controller.requestAudioFocus(2, true));
        // The granted retry keeps the FocusRequest object built during the refused calls rather
        // than building a new one.
        assertSame(request, controller.focusRequest);

        // Ducking with pause-on-duck pauses like a transient loss.
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(3, controller.state);
        // In state 3 the call with false returns 0. The next call, with 1 and true, returns 1,
        // moves to state 0 and abandons the kept request's platform object.
        assertEquals(0, controller.requestAudioFocus(2, false));
        assertEquals(1, controller.requestAudioFocus(1, true));
        assertEquals(0, controller.state);
        assertSame(request.platformRequest, audio.getLastAbandonedAudioFocusRequest());
        // Refused requests sent nothing to the player; the only message is the pause from the
        // duck.
        assertEquals("[33:0]", messages.toString());
    }

    @Test
    public void outputWrapsType3TracksOnceAndFinishesThemWhenDirty() {
        ArrayList<String> calls = new ArrayList<>();
        // The sink records every call it receives, so the final list shows which calls the output
        // forwards and how often.
        TrackSink sink = new TrackSink() {
            public TrackWriter track(int id, int type) {
                calls.add("track " + id);
                return new TrackWriter() { };
            }

            public void seekMap(SeekIndex index) {
                calls.add("seekMap");
            }

            public void endTracks() {
                calls.add("endTracks");
            }
        };
        BufferingExtractorOutput output = new BufferingExtractorOutput(sink, new TrackFactory());
        BufferedTrack wrapped = (BufferedTrack) output.track(1, 3);
        // Asking again for id 1 returns the same wrapper, and the sink's track is not called a
        // second time.
        assertSame(wrapped, output.track(1, 3));
        // An endTracks before any seekMap is forwarded but leaves the wrapped track unfinished.
        output.endTracks();
        assertFalse(wrapped.finished);
        assertFalse(output.track(2, 1) instanceof BufferedTrack);
        output.seekMap(new SeekIndex());
        // After seekMap reaches the output, the next endTracks finishes the wrapped track.
        output.endTracks();
        assertTrue(wrapped.finished);
        assertEquals("[track 1, endTracks, track 2, seekMap, endTracks]", calls.toString());
    }

    @Test
    public void flushPendingPostsOneActionPerDirtyPeriod() {
        ArrayList<Integer> callbacks = new ArrayList<>();
        // The output creates its handler through this clock, so every message it posts is recorded
        // by its what value.
        Clock clock = new Clock() {
            public LooperHandler createHandler(Looper looper, Handler.Callback callback) {
                return new LooperHandler(new Handler(looper, message -> callbacks.add(message.what)));
            }
        };
        BufferingExtractorOutput output = new BufferingExtractorOutput(context, main, main, new PlayerListener(), clock);
        // When not dirty, nothing is posted. Once dirty, two flushes in a row still post a single
        // message 12.
        output.flushPending();
        output.dirty = true;
        output.flushPending();
        output.flushPending();
        shadowOf(main).idle();
        assertEquals("[12]", callbacks.toString());
    }

    @Test
    public void contextProviderBuildsByKindAndSharesOneEstimator() {
        // Clears the shared estimator so this test sees the one created by its own providers.
        BandwidthEstimator.instance = null;
        assertSame(context.getSystemService(AudioManager.class), new ContextProvider(context, 0).get());
        for (int kind = 1; kind <= 3; kind++) {
            ContextProvider provider = new ContextProvider(context, kind);
            assertNotSame(provider.get(), provider.get());
        }
        BandwidthEstimator estimator = (BandwidthEstimator) new ContextProvider(context, 4).get();
        // Kind 4 builds the estimator with this context, and a provider of kind 9 with a null
        // context returns that same instance.
        assertSame(estimator, new ContextProvider(null, 9).get());
        assertSame(context, estimator.context);
        assertEquals(1_000_000L, estimator.initialValues.get(0));
        assertEquals(Long.MIN_VALUE + 1, estimator.initialValues.get(10));
        assertFalse(estimator.initialValues.containsKey(1));
    }

    @Test
    public void pendingTasksReachTheSystemUiChannelAnalyticsAndNotifier() throws Exception {
        MessageBus bus = new MessageBus();
        ArrayList<String> heard = new ArrayList<>();
        bus.engineSide = (channel, call) -> heard.add(channel + " " + call);
        f_2 platform = new f_2(new SystemUiChannel(bus));
        // With kind 1, value 0 sends systemUIChange [true] on flutter/platform and value 4 sends
        // [false].
        new PendingTask(0, 1, platform).run();
        new PendingTask(4, 1, platform).run();
        assertEquals("[flutter/platform SystemChrome.systemUIChange [true], "
                + "flutter/platform SystemChrome.systemUIChange [false]]", heard.toString());

        player.analytics = new EventCollector();
        player.analytics.listeners.add((action, eventId) -> heard.add("event " + eventId));
        player.renderers = new PlayerImpl.Slot[]{new PlayerImpl.Slot()};
        player.renderers[0].renderer = new RendererState();
        // With one renderer slot holding a RendererState, this task makes analytics report event
        // 1033 to its listeners.
        new PendingTask(player, 0, true).run();
        assertEquals("event 1033", heard.get(2));

        player.notifier = new ValueNotifier();
        player.notifier.handler = new LooperHandler(new Handler(main));
        RenderCallback callback = new RenderCallback();
        callback.listener = new PlayerListener();
        callback.listener.owner = player;
        // Kind 3 with value 7 on the main thread sets the notifier's value to 7 and queues one
        // pending runnable; running that runnable brings pending back to 0.
        new PendingTask(7, 3, callback).run();
        assertEquals(1, player.notifier.pending);
        assertEquals(7, player.notifier.value);
        player.notifier.queue.poll().run();
        assertEquals(0, player.notifier.pending);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // From any other thread the same task throws IllegalStateException and the value stays 7,
        // so kind 3 must run on the notifier handler's thread.
        Thread other = new Thread(() -> {
            try {
                new PendingTask(8, 3, callback).run();
            } catch (IllegalStateException expected) {
                failure.set(expected);
            }
        });
        other.start();
        other.join();
        assertTrue(failure.get() instanceof IllegalStateException);
        assertEquals(7, player.notifier.value);
    }
}
