// Stand-in for the player library's memoizing supplier: hands on to Guava's Suppliers.memoize.
package suppliers;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public class MemoSource implements ValueSource {
    public final Supplier<Object> memo;

    public MemoSource(ValueSource source) {
        memo = Suppliers.memoize(source);
    }

    @Override
    public Object get() {
        return memo.get();
    }
}
