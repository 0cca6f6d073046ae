// Stand-in for the startup library's exception, which wraps what failed.
package G3;

public final class p_2 extends RuntimeException {
    public p_2(Throwable cause) {
        super(cause);
    }
}
