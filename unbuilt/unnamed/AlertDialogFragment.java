/*
 * Supplies the dialog shown by a dialog fragment and forwards cancel events to an optional
 * listener. A preset dialog is used first; next comes a cached AlertDialog; failing both, a new
 * AlertDialog is built from the host's context.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogFragment extends BaseDialogFragment {
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;
    public Dialog dialog;

    @Override
    public final Dialog onCreateDialog() {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // showsDialog is cleared only when no preset dialog exists; a preset dialog returns
            // with the flag unchanged.
            this.showsDialog = false;
            dialog = this.alertDialog;
            if (dialog == null) {
                FragmentHost host = this.host;
                // A missing host yields a null context here, which then goes to checkNotNull.
                Context context = host == null ? null : host.context;
                NullChecks.checkNotNull(context);
                AlertDialog create = new AlertDialog.Builder(context).create();
                // Cached so later calls return the same AlertDialog instead of building a new one.
                this.alertDialog = create;
                dialog = create;
            }
        }
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // No listener set means cancel is silently ignored.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
