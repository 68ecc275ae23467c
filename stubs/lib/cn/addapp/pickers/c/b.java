// Stand-in for AndroidPicker (not served), under the names this app calls: only the members it uses.
package cn.addapp.pickers.c;

/** OnSingleWheelListener: the item currently highlighted in a single picker (as text). */
public interface b {
    void a(int index, String item);
}
