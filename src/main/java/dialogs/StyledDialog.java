package dialogs;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog in the given theme (the app's custom dialogs set their own content). */
public class StyledDialog extends Dialog {
    public StyledDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
