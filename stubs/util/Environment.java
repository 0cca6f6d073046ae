// Stand-in for the player library's device description.
package util;

import android.os.Build;

public final class Environment {
    public static final String description = Build.MODEL + ", " + Build.VERSION.SDK_INT;
}
