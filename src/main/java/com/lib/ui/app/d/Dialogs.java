/*
 * Static helpers that build and show AlertDialogs: a one-button message, confirmations with or
 * without a body, text or number input from a shared layout, and a list to pick from. Every dialog
 * except the list dialog is made non-cancelable, so it closes only through its buttons. Both input
 * dialogs go through showEditDialog, which reads the EditText when the positive button is pressed
 * and passes the text to InputCallback. The list dialog reports the tapped index through
 * ItemCallback.
 */
package com.lib.ui.app.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lib.ui.R;

public class Dialogs {

    public static void showMessage(Context context, String msg) {
        // The single button gets a fixed label and no listener, so pressing it only closes the
        // dialog.
        showAlert(context, msg, "确定", null);
    }

    public static void showConfirm(Context context, String title, String posBtnText, String negBtnText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(posBtnText, posListener)
                .setNegativeButton(negBtnText, negListener).create();
        // Back presses and outside taps then leave the dialog open, so the user has to press one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showConfirmWithMessage(Context context, String title, String msg, String posBtnText, String negBtnText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(posBtnText, posListener)
                .setNegativeButton(negBtnText, negListener).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showAlert(Context context, String msg, String okBtnText, DialogInterface.OnClickListener okBtnClickListener) {
        Dialog dialog = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(okBtnText, okBtnClickListener)
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showInputDialog(Context context, String title, String okBtnText, String cancelText, InputCallback callback) {
        // Inflated with no parent, because the AlertDialog hosts the view through setView in
        // showEditDialog.
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.widget_dialog_with_edittext, null, false);
        showEditDialog(context, title, okBtnText, cancelText, callback, viewDialog);
    }

    public static void showNumberInputDialog(Context context, String title, String okBtnText, String cancelText, InputCallback callback) {
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.widget_dialog_with_edittext, null, false);
        EditText etContent = (EditText) viewDialog.findViewById(R.id.et_content);
        // Limits the shared EditText to numeric input before it is handed to the common builder.
        // Its text still reaches the callback as a String.
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        showEditDialog(context, title, okBtnText, cancelText, callback, viewDialog);
    }

    private static void showEditDialog(Context context, String title, String okBtnText, String cancelText, final InputCallback callback, View viewDialog) {
        // The title is also used as the hint. The field is final so that the click listener reads
        // its current text at the moment of the click, not at build time.
        final EditText editText = (EditText) viewDialog.findViewById(R.id.et_content);
        editText.setHint(title);
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setView(viewDialog)
                .setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the text as typed, which may be empty. The callback must be
                        // non-null, because it is called without a check.
                        callback.onTextEntered(editText.getText().toString());
                    }
                }).setNegativeButton(cancelText, null).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showListDialog(Context context, String title, String[] listDialogItems, final ItemCallback callback) {
        new AlertDialog.Builder(context).setTitle(title).setItems(listDialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into listDialogItems. Tapping the third entry, for
                        // example, passes 2. This dialog keeps the default cancelable behaviour.
                        callback.onItemSelected(which);
                    }
                }).create().show();
    }

    public interface InputCallback {
        /**
         * Receives the field's text after the positive button is pressed.
         */
        void onTextEntered(String content);
    }

    public interface ItemCallback {
        /**
         * Receives the zero-based index of the chosen list entry.
         */
        void onItemSelected(int position);
    }
}
