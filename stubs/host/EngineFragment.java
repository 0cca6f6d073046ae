// Stand-in for the embedding engine's fragment: its delegate says whether the engine came from the
// host.
package host;

import android.app.Fragment;

public class EngineFragment extends Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        public boolean engineFromHost;
    }
}
