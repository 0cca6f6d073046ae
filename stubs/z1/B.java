// Stand-in for the support library's tracing helper.
package z1;

import android.os.Trace;

public final class B {
    /** Whether tracing is on. */
    public static boolean b() {
        return Trace.isEnabled();
    }

    /** The section label: the name cut to the platform's 127 characters. */
    public static String d(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
