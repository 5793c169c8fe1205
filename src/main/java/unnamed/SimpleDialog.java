package unnamed;

import android.app.Dialog;
import android.content.Context;

/** A plain themed dialog whose content the caller sets; the byte is unused. */
public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context, int themeResId, byte kind) {
        super(context, themeResId);
    }
}
