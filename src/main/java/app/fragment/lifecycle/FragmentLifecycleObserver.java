package app.fragment.lifecycle;

import androidx.lifecycle.m_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

/**
 * Mirrors start and stop onto the receiver and detaches itself on destroy. close detaches it
 * earlier.
 */
public final class FragmentLifecycleObserver implements r_2, AutoCloseable {
	public final StartedStateReceiver receiver;
	public final o_2 lifecycle;

	public FragmentLifecycleObserver(
		StartedStateReceiver lifecycleOwner,
		StateTracker tracker,
		o_2 lifecycle
	) {
		this.receiver = lifecycleOwner;
		this.lifecycle = lifecycle;
	}

	@Override
	public final void close() {
		lifecycle.b(this);
	}

	@Override
	public final void d(
		t_2 owner,
		m_2 event
	) {
		StartedStateReceiver receiver = this.receiver;

		if (event == m_2.ON_START) {
			receiver.setStarted(true);
		} else if (event == m_2.ON_STOP) {
			receiver.setStarted(false);
		}

		// Release comes before removal. After ON_DESTROY no further events reach the receiver.
		if (event == m_2.ON_DESTROY) {
			receiver.release();
			lifecycle.b(this);
		}
	}
}
