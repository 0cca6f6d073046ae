// Stand-in for the support library's lifecycle: it keeps its observers; b removes one.
package androidx.lifecycle;

import java.util.ArrayList;

public class o_2 {
    public final ArrayList<r_2> observers = new ArrayList<>();

    public void b(r_2 observer) {
        observers.remove(observer);
    }
}
