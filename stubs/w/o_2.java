// Stand-in for the support library's big-text style: f is the text.
package w;

public final class o_2 {
    public CharSequence f;

    public o_2(int kind) {
    }
}
