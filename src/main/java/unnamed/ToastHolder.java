package unnamed;

import android.widget.Toast;

/** The toast shown last, so a new one can cancel it. */
public final class ToastHolder {
    public static Toast toast;
}
