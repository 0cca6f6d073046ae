/*
 * Stores only the outcome, via apply, so lastSubmittedAt keeps whatever NotificationPoster last
 * wrote in the same preferences file.
 */
package diagnostics;

import android.content.Context;

public final class DiagnosticsRecorder {

    /**
     * Writes the outcome into the diagnostics that getNotificationState reports.
     */
    public static void recordOutcome(Context context, String outcome) {
        context.getSharedPreferences("a001_notification_diagnostics", Context.MODE_PRIVATE).edit()
                .putString("outcome", outcome)
                .apply();
    }
}
