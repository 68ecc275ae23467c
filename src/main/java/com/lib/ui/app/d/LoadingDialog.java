/*
 * Lazily creates one ProgressDialog on the first show with an empty title. Later calls reuse it
 * and only update its message, and dismiss does nothing before the first show.
 */
package com.lib.ui.app.d;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private ProgressDialog dialog;
    private Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {
        if (dialog == null) {
            dialog = ProgressDialog.show(context, "", message);
        } else {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
