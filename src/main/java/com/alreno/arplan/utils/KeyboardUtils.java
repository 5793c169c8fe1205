package com.alreno.arplan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard helpers. */
public final class KeyboardUtils {
    private KeyboardUtils() {}

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        View focused = ((Activity) context).getCurrentFocus();
        if (focused == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
