// Stand-in for AndroidPicker (not served): only the members this app uses.
package cn.addapp.pickers.listeners;

/** The confirmed item of a single picker. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
