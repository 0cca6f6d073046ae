// Stand-in for the player library's track selector.
package selection;

import android.content.Context;

public final class TrackChooser {
    public final Context context;

    public TrackChooser(Context context) {
        this.context = context;
    }
}
