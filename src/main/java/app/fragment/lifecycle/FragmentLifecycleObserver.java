/*
 * Forwards lifecycle events to a StartedStateReceiver: ON_START and ON_STOP switch its started
 * flag, and ON_DESTROY releases it. close unregisters the observer from the lifecycle early.
 */
package app.fragment.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentLifecycleObserver implements LifecycleEventObserver, AutoCloseable {
	public final StartedStateReceiver receiver;
	public final Lifecycle lifecycle;

	public FragmentLifecycleObserver(
		StartedStateReceiver receiver,
		StateTracker tracker,
		Lifecycle lifecycle
	) {
		this.receiver = receiver;
		this.lifecycle = lifecycle;
	}

	@Override
	public final void close() {
		lifecycle.removeObserver(this);
	}

	@Override
	public final void onStateChanged(
		LifecycleOwner owner,
		Lifecycle.Event event
	) {
		if (event == Lifecycle.Event.ON_START) {
			receiver.setStarted(true);
		} else if (event == Lifecycle.Event.ON_STOP) {
			receiver.setStarted(false);
		}

		// Destroy is checked apart from the start/stop chain. After releasing the receiver, the
		// observer removes itself so it gets no further events.
		if (event == Lifecycle.Event.ON_DESTROY) {
			receiver.release();
			lifecycle.removeObserver(this);
		}
	}
}
