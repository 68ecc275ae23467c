// Stand-in for AndroidPicker (not served), under the names this app calls: only the members it uses.
package cn.addapp.pickers.c;

/** OnItemPickListener: the confirmed item of a single picker. */
public interface a_2<T> {
    void a(int index, T item);
}
