// Stand-in for AndroidPicker (not served): only the members this app uses.
package cn.addapp.pickers.listeners;

/** The item currently highlighted in a single picker (as text). */
public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
