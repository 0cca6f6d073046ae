// Stand-in for the support library's lifecycle observer: d hears each event.
package androidx.lifecycle;

public interface r_2 {
    void d(t_2 owner, m_2 event);
}
