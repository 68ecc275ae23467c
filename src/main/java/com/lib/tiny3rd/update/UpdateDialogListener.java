package com.lib.tiny3rd.update;

/**
 * Asks the user about the update; the dialog's buttons call into the handler.
 */
public interface UpdateDialogListener {
    void prompt(final UpdateDialogHandler handler);
}
