/*
 * Maps dialog button clicks onto the handler: positive calls onConfirm and neutral calls onCancel,
 * while negative or any other value calls neither. After that the dialog is dismissed if
 * dismissOnClick was set at construction, whichever button was pressed.
 */
package com.lib.tiny3rd.update;

import android.content.DialogInterface;

public class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    private final boolean dismissOnClick;
    private final UpdateDialogHandler handler;

    public UpdateDialogClickListener(
            UpdateDialogHandler handler,
            boolean dismissOnClick) {
        this.handler = handler;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                handler.onConfirm();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                handler.onCancel();
                break;
        }
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
