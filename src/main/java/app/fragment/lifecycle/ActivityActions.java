/*
 * One static helper that delegates to the owner's onBackPressed, with no state of its own.
 */
package app.fragment.lifecycle;

import androidx.fragment.app.M_2;

public final class ActivityActions {

	/**
	 * Runs the owner's default back action, which finishes the activity.
	 */
	public static void apply(M_2 owner) {
		owner.onBackPressed();
	}
}
