/*
 * Receives the confirm and cancel choices from UpdateDialogClickListener and provides the current
 * UpdateInfo.
 */
package com.lib.tiny3rd.update;

public interface UpdateDialogHandler {
    void onConfirm();

    void onCancel();

    UpdateInfo getUpdateInfo();
}
