// Stand-in for the player library's bandwidth meter: one shared instance with its initial values.
package bandwidth;

import android.content.Context;

import java.util.HashMap;

public final class BandwidthEstimator {
    public static BandwidthEstimator instance;
    public final Context context;
    public final HashMap initialValues;

    public BandwidthEstimator(Context context, HashMap initialValues) {
        this.context = context;
        this.initialValues = initialValues;
    }
}
