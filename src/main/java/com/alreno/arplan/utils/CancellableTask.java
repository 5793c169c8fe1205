/*
 * Runs a ProgressCancellableRunnable on a shared thread pool while a modal horizontal progress
 * dialog is shown, and lets the user stop it through a confirmation dialog. start_new_task shows
 * the dialog, wires progress callbacks that add one to the bar on the UI thread, sets run_flag and
 * submits the work. The runnable's run_flag is the only cancellation signal: confirming clears it,
 * and the worker is never interrupted. After run returns, the flag's value is captured, the
 * dialogs are closed on the UI thread, and on_finish_cancellable_action receives true when the
 * flag had been cleared.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.ui.ImmersiveCustomProgressDialog;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;
import com.alreno.arplan.utils.interfaces.OnProgressUpdate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CancellableTask {
    public static final String TAG = "||||"+CancellableTask.class.getSimpleName()+" :";

    /**
     * String resource ids are resolved against the activity when the dialog is shown; max_progress
     * becomes the bar's maximum.
     */
    private final int title_id, message_id, max_progress;
    private ImmersiveCustomProgressDialog loading_scripts_dialog;
    private Dialog alertCancelDocumentLoad;
    /**
     * Static, so all instances share it: at most five tasks run at once and further ones wait in
     * the pool's queue.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(5);

    public CancellableTask(int title_id, int message_id, int max_progress) {
        this.title_id = title_id;
        this.message_id = message_id;
        this.max_progress = max_progress;
    }

    private void cancel_dialogs() {
        if (alertCancelDocumentLoad != null && alertCancelDocumentLoad.isShowing()) alertCancelDocumentLoad.cancel();
        if (loading_scripts_dialog!=null && loading_scripts_dialog.isShowing()) loading_scripts_dialog.cancel();
    }

    /**
     * Returns -1 until showAlertHorizontalProgressBar has created the dialog.
     */
    public int getProgress() {
        if(loading_scripts_dialog!=null)
            return loading_scripts_dialog.getProgress();
        return -1;
    }


    public void showAlertHorizontalProgressBar(Activity activity, ProgressCancellableRunnable general_runnable) {
        AppSettings.AlrenoLog("TEST", "showAlertHorizontalProgressBar");
        loading_scripts_dialog = new ImmersiveCustomProgressDialog(activity, R.style.AlertDialogFlamingo);
        loading_scripts_dialog.setTitle(activity.getString(title_id));
        loading_scripts_dialog.setMessage(activity.getString(message_id));
        loading_scripts_dialog.setProgress(0);
        // Not cancelable, so touches outside the dialog and the default back handling cannot close
        // it; back is routed through the key listener below.
        loading_scripts_dialog.setCancelable(false);
        loading_scripts_dialog.setMax(max_progress);
        loading_scripts_dialog.setOnCancelBtnListener(view -> {
            if(general_runnable.run_flag)
                showDialogForCancelLoadDocument(activity, general_runnable);
        });
        loading_scripts_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Acting only on an uncancelled ACTION_UP makes one press trigger once. Back is
                // consumed either way, even after the task has stopped.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    if (general_runnable.run_flag)
                        showDialogForCancelLoadDocument(activity, general_runnable);
                    return true;
                }
                return false;
            }
        });
        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(loading_scripts_dialog);
    }

    public void showDialogForCancelLoadDocument(Activity activity, ProgressCancellableRunnable general_runnable) {
        // On confirm, the progress dialog is dismissed and run_flag is cleared; the second action
        // does nothing. The dialog is kept in a field so cancel_dialogs can close it if the task
        // ends while it is open.
        alertCancelDocumentLoad = AlrenoAlertDialog.create_custom_simple_dialog(activity, new OnEventListener() {
                    @Override
                    public void event() {
                        loading_scripts_dialog.dismiss();
                        general_runnable.run_flag = false;
                    }
                }, () -> {
                }, activity.getString(R.string.messageCancelLoadDocumentMessage), true
        );
        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertCancelDocumentLoad);
    }

    public void start_new_task(Activity activity, OnFinishCancellableAction on_finish_cancellable_action, ProgressCancellableRunnable general_runnable) {
        AppSettings.AlrenoLog("TEST", "start new CancellableTask");
        showAlertHorizontalProgressBar(activity, general_runnable);
        // With a null runnable, the progress dialog is shown and nothing runs, so no finish
        // callback fires.
        if (general_runnable != null) {
            general_runnable.setOnProgressUpdate(new OnProgressUpdate() {
                @Override
                public void onProgressUpdate(int progress) {
                    // The progress argument is ignored and each update adds one to the bar, so
                    // reaching a max of 10 takes ten updates.
                    int val = loading_scripts_dialog.getProgress() + 1;
                    AppSettings.AlrenoLog("TEST", "onProgressUpdate: " + val);
                    activity.runOnUiThread(() -> loading_scripts_dialog.setProgress(val));
                }
            });
            // Set before submitting the work, so the cancel button and back key open the
            // confirmation from the start.
            general_runnable.run_flag = true;
            EXECUTOR_SERVICE.execute(() -> {
                general_runnable.run();
                // Captured before the reset, because it is the only record of whether the user
                // cancelled.
                final boolean finished_flag = general_runnable.run_flag;
                // Clearing the flag keeps later cancel-button or back presses from opening the
                // confirmation dialog.
                general_runnable.run_flag = false;
                // Dialogs and the finish callback must run on the UI thread, not on the pool
                // thread.
                activity.runOnUiThread(() -> {
                    cancel_dialogs();
                    if (on_finish_cancellable_action != null) on_finish_cancellable_action.onFinish(!finished_flag);
                });
            });
        }
    }

}
