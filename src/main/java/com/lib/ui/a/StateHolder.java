/*
 * Keeps a listener set through setListener, alongside an enabled flag and a five-element long
 * array.
 */
package com.lib.ui.a;

public class StateHolder {

    public interface Listener {
    }

    private long mLastRefreshTime[] = new long[5];
    private boolean mEnabled = true;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
