/*
 * Start and stop arrive through setStarted, and release follows destroy, as the lifecycle test
 * traces.
 */
package app.fragment.lifecycle;

/**
 * Receives the started state that FragmentLifecycleObserver mirrors from its lifecycle.
 */
public interface StartedStateReceiver {
	void setStarted(boolean started);

	void release();
}
