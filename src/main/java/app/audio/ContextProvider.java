/*
 * Supplier whose kind picks what get produces. Kind 0 gives the AudioManager from
 * NotificationChannels, 1 a ContextFactory with 14, 2 a SourceFactory built from a ContextFactory
 * with 8 and a new ExtractorRegistry, and 3 a TrackChooser. Any other kind gives the process-wide
 * BandwidthEstimator. Kinds 1 to 3 build a new object on every call, so callers that want one
 * instance wrap the provider in a memoizer, as AudioFocusController does.
 */
package app.audio;

import android.content.Context;

import bandwidth.BandwidthEstimator;

import extractor.ExtractorRegistry;

import media.SourceFactory;

import selection.TrackChooser;

import sources.ContextFactory;

import com.google.common.base.Supplier;

import java.util.HashMap;

public final class ContextProvider implements Supplier<Object> {
    public final int kind;
    public final Context context;

    public ContextProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return NotificationChannels.getAudioManager(context);
            case 1: {
                return new ContextFactory(context, 14);
            }
            case 2: {
                var registry = new ExtractorRegistry();
                var factory = new ContextFactory(context, 8);
                return new SourceFactory(factory, registry);
            }
            case 3: {
                return new TrackChooser(context);
            }
            default: {
                BandwidthEstimator singleton;
                // Locking on the class makes concurrent first calls through this method create
                // only one estimator; later calls just return the stored instance.
                synchronized (BandwidthEstimator.class) {
                    if (BandwidthEstimator.instance == null) {
                        // This sentinel is Long.MIN_VALUE + 1.
                        Long unset = -9223372036854775807L;
                        // A null context yields a null application context, which is passed on to
                        // the estimator unchanged.
                        Context applicationContext = context == null ? null : context.getApplicationContext();
                        HashMap initialValues = new HashMap<>(8);
                        // Key 0 starts at 1,000,000 and seven other keys share the sentinel; keys
                        // 1, 6 and 8 get no entry.
                        initialValues.put(0, 1_000_000L);
                        initialValues.put(2, unset);
                        initialValues.put(3, unset);
                        initialValues.put(4, unset);
                        initialValues.put(5, unset);
                        initialValues.put(10, unset);
                        initialValues.put(9, unset);
                        initialValues.put(7, unset);
                        BandwidthEstimator.instance = new BandwidthEstimator(applicationContext, initialValues);
                    }
                    singleton = BandwidthEstimator.instance;
                }
                return singleton;
            }
        }
    }
}
