// Stand-in for the support library's fragment activity: invalidateMenu rebuilds the options menu.
package androidx.fragment.app;

import android.app.Activity;

public class M_2 extends Activity {
    public void invalidateMenu() {
        invalidateOptionsMenu();
    }
}
