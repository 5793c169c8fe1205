package unnamed;

import android.app.Dialog;
import android.view.View;

/** Runs the confirmed action, then closes the dialog; the byte is unused. */
public final class ConfirmClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Runnable action;

    public ConfirmClickListener(Dialog dialog, Runnable action, byte kind) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
        dialog.dismiss();
    }
}
