package jt;

import android.widget.Toast;

/** The toast shown last, so a new one can cancel it. */
public final class ToastHelper {
    public static Toast toast;

    private ToastHelper() {}
}
