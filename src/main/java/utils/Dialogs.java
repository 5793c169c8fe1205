package utils;

import android.app.Activity;

/**
 * The AR screen's yes/no dialogs, handed on to DialogUtils: each way out runs exactly one of
 * the actions (confirm, cancel, or dismiss by back or outside).
 */
public final class Dialogs {
    private Dialogs() {
    }

    public static void showConfirmDialog(Activity activity, Runnable onConfirm, Runnable onCancel, Runnable onDismiss, String message) {
        DialogUtils.showConfirmDialog(activity, onConfirm, onCancel, onDismiss, message);
    }

    public static void showDeleteDialog(Activity activity, String message, Runnable onConfirm, Runnable onCancel, Runnable onDismiss) {
        DialogUtils.showConfirmDialog(activity, onConfirm, onCancel, onDismiss, message);
    }
}
