package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog when clicked (its cancel button or its background); the byte is unused. */
public final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissClickListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
