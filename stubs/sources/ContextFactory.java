// Stand-in for the player library's context-bound factory.
package sources;

import android.content.Context;

public final class ContextFactory {
    public final Context context;
    public final int kind;

    public ContextFactory(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
