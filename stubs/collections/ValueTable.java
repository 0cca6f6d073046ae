// Stand-in for the player library's table of default bandwidth values.
package collections;

public final class ValueTable {
}
