package app.fragment.lifecycle;

/**
 * Handed to FragmentLifecycleObserver by its caller.
 */
public interface StateTracker {
}
