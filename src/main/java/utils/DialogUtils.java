/*
 * Builds and shows the editors' AlertDialogs so that a button or a dismissal runs at most one
 * caller action. Both builders share a one-slot answered flag between the button lambdas and the
 * dismiss listener, which also fires after a button closes the dialog. showDialog wraps show so
 * that a failing show is logged instead of thrown.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import callbacks.TextInputListener;

/**
 * The editors' dialogs. Each way out runs exactly one of the given actions: confirm, cancel, or
 * (closing by back or outside) dismiss.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showDialog(Dialog dialog) {
        if (dialog == null) return;
        // show can throw when the activity's window is gone; the exception is printed and the
        // dialog stays unshown.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the window went away meanwhile
            e.printStackTrace();
        }
    }

    public static AlertDialog showConfirmDialog(Activity activity, Runnable onYes, Runnable onNo, Runnable onDismiss, String message) {
        // A one-element array so the lambdas can write it; each button sets it before its action,
        // and the dismiss listener then skips onDismiss.
        final boolean[] answered = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    answered[0] = true;
                    if (onYes != null) onYes.run();
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    answered[0] = true;
                    if (onNo != null) onNo.run();
                })
                .create();
        dialog.setOnDismissListener((DialogInterface d) -> {
            // Only back or an outside touch leaves answered false, so only those closes run
            // onDismiss; a null action means nothing runs.
            if (!answered[0] && onDismiss != null) onDismiss.run();
        });
        showDialog(dialog);
        return dialog;
    }

    public static AlertDialog showInputDialog(Activity activity, int titleRes, String text, String okText,
                                              TextInputListener listener, Runnable onCancel) {
        final boolean[] answered = {false};
        EditText input = new EditText(activity);
        input.setText(text);
        input.setSelectAllOnFocus(true);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(okText, (d, w) -> {
                    answered[0] = true;
                    if (listener != null) listener.onTextEntered(input.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    answered[0] = true;
                    if (onCancel != null) onCancel.run();
                })
                .create();
        dialog.setOnDismissListener((DialogInterface d) -> {
            // In the input dialog, closing by back or outside runs the same onCancel as the cancel
            // button.
            if (!answered[0] && onCancel != null) onCancel.run();
        });
        showDialog(dialog);
        return dialog;
    }
}
