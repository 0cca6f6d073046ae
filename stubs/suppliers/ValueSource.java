// Stand-in for the player library's supplier type.
package suppliers;

import com.google.common.base.Supplier;

public interface ValueSource extends Supplier<Object> {
}
