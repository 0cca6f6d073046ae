/*
 * Built before posting and run later by NotificationPoster, only when its key is new; run does
 * nothing for any kind other than 4.
 */
package app.fragment.lifecycle;

import android.app.NotificationManager;

import w.p_2;

/**
 * Kind 4 notifies the manager with the id and the built notification.
 */
public final class NotificationCallback implements Runnable {
	public final NotificationManager manager;
	public final int id;
	public final p_2 builder;
	public final int kind;

	public NotificationCallback(
		NotificationManager manager,
		int id,
		p_2 builder,
		int kind
	) {
		this.manager = manager;
		this.id = id;
		this.builder = builder;
		this.kind = kind;
	}

	@Override
	public final void run() {
		if (kind == 4) {
			manager.notify(id, builder.a());
		}
	}
}
