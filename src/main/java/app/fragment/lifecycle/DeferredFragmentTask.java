/*
 * Runnable that, for action 0, invalidates the owner's menu and, for any other action, passes the
 * owner to ActivityActions.apply.
 */
package app.fragment.lifecycle;

import androidx.fragment.app.M_2;

public final class DeferredFragmentTask implements Runnable {
	public final int action;
	public final M_2 owner;

	public DeferredFragmentTask(
		M_2 owner,
		int action
	) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				owner.invalidateMenu();
				return;
			default:
				ActivityActions.apply(owner);
				return;
		}
	}
}
