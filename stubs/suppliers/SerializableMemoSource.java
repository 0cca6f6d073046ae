// Stand-in for the player library's serializable memoizing supplier.
package suppliers;

import java.io.Serializable;

public final class SerializableMemoSource extends MemoSource implements Serializable {
    public SerializableMemoSource(ValueSource source) {
        super(source);
    }
}
