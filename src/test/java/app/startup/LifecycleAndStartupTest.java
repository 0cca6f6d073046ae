/*
 * Robolectric tests for DeferredFragmentTask, FragmentLifecycleObserver and InitializerRegistry.
 * The registry receives class names through a metadata Bundle, so the test initializers report
 * into a static list, and their results are checked through initializedComponents. Loop and
 * LoopBack depend on each other, which gives the registry a cycle to reject.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.M_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import app.fragment.lifecycle.DeferredFragmentTask;
import app.fragment.lifecycle.FragmentLifecycleObserver;
import app.fragment.lifecycle.StartedStateReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragment task, the lifecycle observer and the initializer registry. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleAndStartupTest {
    /**
     * Static because the registry creates the initializers itself from their names. The registry
     * test asserts the exact contents, so no other test should add to this list.
     */
    static final ArrayList<String> runs = new ArrayList<>();

    public static class Owner extends M_2 {
        /**
         * Counts invalidateOptionsMenu calls so the deferred task's effect can be checked without
         * a menu.
         */
        int invalidated;

        @Override
        public void invalidateOptionsMenu() {
            invalidated++;
        }
    }

    public static class Shared implements b_2 {
        public Object a(Context context) {
            runs.add("Shared");
            return "shared result";
        }

        public List dependencies() {
            return Collections.emptyList();
        }
    }

    public static class First implements b_2 {
        public Object a(Context context) {
            runs.add("First");
            return 1;
        }

        public List dependencies() {
            return List.of(Shared.class);
        }
    }

    public static class Loop implements b_2 {
        public Object a(Context context) {
            return null;
        }

        public List dependencies() {
            return List.of(LoopBack.class);
        }
    }

    /**
     * Inherits Loop's a but depends back on Loop, which closes the dependency cycle.
     */
    public static class LoopBack extends Loop {
        public List dependencies() {
            return List.of(Loop.class);
        }
    }

    @Test
    public void deferredTaskInvalidatesTheMenuOrGoesBack() {
        Owner owner = Robolectric.buildActivity(Owner.class).setup().get();
        // Kind 0 invalidates the options menu once; kind 5 runs the back action, which finishes
        // the activity.
        new DeferredFragmentTask(owner, 0).run();
        assertEquals(1, owner.invalidated);
        new DeferredFragmentTask(owner, 5).run();
        assertTrue(owner.isFinishing());
    }

    @Test
    public void observerMirrorsStartAndStopAndDetaches() {
        ArrayList<String> states = new ArrayList<>();
        StartedStateReceiver receiver = new StartedStateReceiver() {
            public void setStarted(boolean started) {
                states.add("started " + started);
            }

            public void release() {
                states.add("released");
            }
        };
        ArrayList<LifecycleObserver> observers = new ArrayList<>();
        Lifecycle lifecycle = new Lifecycle() {
            public void addObserver(LifecycleObserver observer) {
                observers.add(observer);
            }

            public void removeObserver(LifecycleObserver observer) {
                observers.remove(observer);
            }

            // Always reports INITIALIZED, so the observer's behaviour below depends only on the
            // events it is handed.
            public Lifecycle.State getCurrentState() {
                return Lifecycle.State.INITIALIZED;
            }
        };
        FragmentLifecycleObserver observer = new FragmentLifecycleObserver(receiver, null, lifecycle);
        lifecycle.addObserver(observer);
        for (Lifecycle.Event event : new Lifecycle.Event[]{Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY}) {
            // Create and resume produce nothing. Start gives setStarted(true) and stop gives
            // false. Destroy releases the receiver and removes the observer from the lifecycle.
            observer.onStateChanged(null, event);
        }
        assertEquals("[started true, started false, released]", states.toString());
        assertTrue(observers.isEmpty());
        lifecycle.addObserver(observer);
        // close also removes the observer, so the observer can detach before destroy.
        observer.close();
        assertTrue(observers.isEmpty());
    }

    @Test
    public void registryRunsDiscoveredInitializersOnceDependenciesFirst() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(InitializerRegistry.getInstance(context), InitializerRegistry.getInstance(context));
        InitializerRegistry registry = new InitializerRegistry(context);
        Bundle metadata = new Bundle();
        metadata.putString(First.class.getName(), "androidx.startup");
        metadata.putString(Shared.class.getName(), "androidx.startup");
        // Only entries whose value is "androidx.startup" are taken as initializers, so Loop's
        // cycle is not reached here.
        metadata.putString(Loop.class.getName(), "something else");
        registry.discoverComponents(metadata);
        // Null metadata is a no-op, and nothing already initialized runs again.
        registry.discoverComponents(null);
        // Shared runs before First because First depends on it. It runs only once, although it is
        // both listed and a dependency.
        assertEquals("[Shared, First]", runs.toString());
        assertEquals("shared result", registry.initializedComponents.get(Shared.class));
        assertEquals(1, registry.initializedComponents.get(First.class));

        // A dependency cycle and a class name that cannot be loaded both fail with G3.p_2, which
        // carries the underlying cause.
        for (String name : new String[]{Loop.class.getName(), "no.such.Initializer"}) {
            Bundle failing = new Bundle();
            failing.putString(name, "androidx.startup");
            try {
                new InitializerRegistry(context).discoverComponents(failing);
                fail(name);
            } catch (G3.p_2 expected) {
                assertTrue(name, expected.getCause() != null);
            }
        }
    }
}
