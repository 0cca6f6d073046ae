// Stand-in for the support library's lifecycle owner.
package androidx.lifecycle;

public interface t_2 {
}
