package com.lib.tiny3rd.update;

/**
 * Receives the handler that the dialog's buttons should call into.
 */
public interface UpdateDialogListener {
    void onDialogReady(final UpdateDialogHandler handler);
}
