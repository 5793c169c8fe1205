/*
 * Shows short system toasts so that each new one replaces the one before it. The last toast is
 * kept in a static field and cancelled before the next is created and shown. The Activity
 * overloads post that cancel, create and show sequence to the activity's UI thread with
 * runOnUiThread, so they can be called from worker threads. The Context overloads run it directly
 * on the caller's thread, and two of them catch and print any exception. The gravity variants
 * position the toast with setGravity before showing it.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alreno.arplan.R;

public class AlrenoToast extends Toast {
    /**
     * Holds the last toast created by any method here and is shared by all callers. It is null
     * until the first show and is not cleared after a cancel, so later calls cancel a toast that
     * may already be gone.
     */
    private static Toast currentToast;

    public AlrenoToast(Context context) {
        super(context);
    }

    public static void hideCurrentToast() {
        if(currentToast!=null) currentToast.cancel();
    }

    public static void showErrorToast(Context context) {
        if(currentToast!=null) currentToast.cancel();
        currentToast = Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * Same as showErrorToast, but runs on the activity's UI thread so it can be called from a
     * background thread.
     */
    public static void showErrorToastUI(Activity activity) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT);
            currentToast.show();
        });
    }

    public static void showNewToast(Activity activity, int stringID) {
        // Only this overload skips a null or finishing activity; the other Activity overloads call
        // runOnUiThread unconditionally.
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            // The string is resolved through activity.getString and passed as text, not as a
            // resource id.
            currentToast = Toast.makeText(activity, activity.getString(stringID), Toast.LENGTH_SHORT);
            currentToast.show();
        });
    }

    /**
     * The duration is passed straight to makeText, for example Toast.LENGTH_LONG.
     */
    public static void showNewToast(Activity activity, int stringID, int duration) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringID, duration);
            currentToast.show();
        });
    }

    public static void showNewToast(Activity activity, CharSequence stringText) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringText, Toast.LENGTH_SHORT);
            currentToast.show();
            Log.e("TEST", "show new toast");
        });
    }

    public static void showNewToast(Activity activity, CharSequence stringText, int duration) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringText, duration);
            currentToast.show();
        });
    }

    public static void showNewToast(Context context, int stringID) {
        // Any exception from creating or showing the toast is printed and not rethrown, so the
        // caller never sees a failure.
        try {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(context, stringID, Toast.LENGTH_SHORT);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNewToast(Context context, int stringID, int duration) {
        try {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(context, stringID, duration);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no thread switch and no try, so this must run on a thread where a Toast can be
     * created, such as the main thread.
     */
    public static void showNewToast(Context context, CharSequence stringText, int duration) {
        if (currentToast != null) currentToast.cancel();
        currentToast = Toast.makeText(context, stringText, duration);
        currentToast.show();
    }

    /**
     * Resolves the resource on the caller's thread, then relies on the overload at 105 to move to
     * the UI thread.
     */
    public static void showNewToastUI(Activity activity, int stringID, int duration) {
        showNewToastUI(activity, activity.getString(stringID), duration);
    }

    /**
     * Defaults the duration to LENGTH_SHORT.
     */
    public static void showNewToastUI(Activity activity, CharSequence stringText) {
        showNewToastUI(activity, stringText, Toast.LENGTH_SHORT);
    }

    public static void showNewToastUI(Activity activity, CharSequence stringText, int duration) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringText, duration);
            currentToast.show();
        });
    }

    public static void showNewToastWithGravity(Activity activity, int stringID, int duration, int gravity) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringID, duration);
            // Zero offsets place the toast exactly at the gravity anchor, for example
            // Gravity.CENTER.
            currentToast.setGravity(gravity, 0, 0);
            currentToast.show();
            Log.e("TEST", "show new toast");
        });
    }

    public static void showNewToastWithGravity(Activity activity, CharSequence stringText, int gravity) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringText, Toast.LENGTH_SHORT);
            currentToast.setGravity(gravity, 0, 0);
            currentToast.show();
            Log.e("TEST", "show new toast");
        });
    }

    public static void showNewToastWithGravity(Activity activity, CharSequence stringText, int duration, int gravity) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringText, duration);
            currentToast.setGravity(gravity, 0, 0);
            currentToast.show();
            Log.e("TEST", "show new toast");
        });
    }

    /**
     * dx and dy shift the toast from the gravity anchor and are passed to setGravity as given.
     */
    public static void showNewToastWithGravity(Activity activity, CharSequence stringText, int gravity, int dx, int dy) {
        activity.runOnUiThread(() -> {
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(activity, stringText, Toast.LENGTH_SHORT);
            currentToast.setGravity(gravity, dx, dy);
            currentToast.show();
            Log.e("TEST", "show new toast");
        });
    }

    /**
     * Runs on the caller's thread, unlike the Activity gravity overloads.
     */
    public static void showNewToastWithGravity(Context context, int stringID, int duration, int gravity) {
        if (currentToast != null) currentToast.cancel();
        currentToast = Toast.makeText(context, stringID, duration);
        currentToast.setGravity(gravity, 0, 0);
        currentToast.show();
        Log.e("TEST", "show new toast");
    }

    /**
     * Uses the same replace pattern with a fixed string resource.
     */
    public static void showNotCompletedToast(Context context){
        if(currentToast!=null) currentToast.cancel();
        currentToast = Toast.makeText(context, R.string.not_completed, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void showNotImplementedToast(Context context){
        if(currentToast!=null) currentToast.cancel();
        currentToast = Toast.makeText(context, R.string.not_implemented, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
