/*
 * Runs a staged job on a shared thread pool while a modal dialog shows the current stage and
 * offers a cancel button. start_new_task builds the dialog, connects the runnable's stage callback
 * to the bar and labels on the UI thread, then submits the work. The runnable's public isRunning
 * flag carries the cancel: the confirmation clears it on the UI thread, and the worker reads it
 * after run() returns. When the job ends, the dialogs are closed on the UI thread before the
 * callback learns whether the job was cancelled.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.ui.ImmersiveLoadingDialog;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;
import com.alreno.arplan.utils.interfaces.OnStagedProgressUpdate;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CancellableTaskProgressLabelling {
    public static final String TAG = "||||" + "CancellableTaskProgressLabelling" + " :";
    /**
     * Static, so all instances share five worker threads; a sixth concurrent task waits in the
     * pool's queue until one of them finishes.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(5);

    private final List<Stage> states;
    private Dialog alertCancelDocumentLoad, loading_dialog, cancelling_dialog;
    /**
     * progressBar and the TextViews below are set only by showAlertHorizontalProgressBar, and the
     * progress callback reads them, so that method must run before the first stage update.
     */
    private ProgressBar progressBar;

    private TextView message_tv, percentage_tv, progress_tv;

    // Constructors

    public CancellableTaskProgressLabelling(List<Stage> states){
        this.states = states;
    }

    private void cancel_dialogs() {
        AlrenoAlertDialog.cancel_dialog_safely(alertCancelDocumentLoad);
        AlrenoAlertDialog.cancel_dialog_safely(loading_dialog);
        AlrenoAlertDialog.cancel_dialog_safely(cancelling_dialog);
    }

    public void showAlertHorizontalProgressBar(final Activity activity, final ProgressStagedCancellableRunnable general_runnable) {
        AppSettings.AlrenoLog("TEST", "showAlertHorizontalProgressBar");
        loading_dialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);
        View view = activity.getLayoutInflater().inflate(R.layout.progress_dialog_staged_layout, null);
        progressBar = view.findViewById(R.id.progress_pb);
        message_tv = view.findViewById(R.id.message_tv);
        percentage_tv = view.findViewById(R.id.percentage_tv);
        progress_tv = view.findViewById(R.id.progress_tv);
        progressBar.setProgress(0);
        progressBar.setMax(states.size());

        loading_dialog.setContentView(view);
        loading_dialog.setCancelable(false);

        view.findViewById(R.id.cancel_btn).setOnClickListener(cancelButton -> {
            if (general_runnable.isRunning)
                showDialogForCancelLoadDocument(activity, general_runnable);
        });

        loading_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled only on release and is consumed whether or not the task still
                // runs; other keys and the press event pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    if (general_runnable.isRunning)
                        showDialogForCancelLoadDocument(activity, general_runnable);
                    return true;
                }
                return false;
            }
        });

        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(loading_dialog);
    }

    public void showDialogForCancelLoadDocument(final Activity activity, ProgressStagedCancellableRunnable general_runnable) {
        alertCancelDocumentLoad = AlrenoAlertDialog.create_custom_simple_dialog(activity, new OnEventListener() {
            @Override
            public void event() {
                // Confirm path: hide the progress dialog, clear the flag the worker reads after
                // run(), and show a "cancelling" dialog that stays up until cancel_dialogs closes
                // it when the worker returns.
                loading_dialog.dismiss();
                general_runnable.isRunning = false;

                cancelling_dialog = TasksUtils.create_loading_dialog(activity, false);
                ((ImmersiveLoadingDialog)cancelling_dialog).message_tv.setText(R.string.cancelling);
                cancelling_dialog.show();
            }
        }, new OnEventListener() {
            // Declining the confirmation does nothing, so the progress dialog stays up and the
            // task keeps running.
            @Override
            public void event() {

            }
        }, activity.getString(R.string.cancel_operation), true);
        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertCancelDocumentLoad);
    }

    /**
     * Метод для старта нового потока.
     * callback - действие по завершению выполнения операции.
     * general_runnable - основная часть потока с возможностью проверки на отмену.
     */
    public void start_new_task(Activity activity, OnFinishCancellableAction callback, ProgressStagedCancellableRunnable general_runnable){
        Log.e(TAG, "start_new_tacsk :: general_runnable = " + general_runnable);
        AppSettings.AlrenoLog("TEST", "start new CancellableTask");
        showAlertHorizontalProgressBar(activity, general_runnable);
        if (general_runnable != null) {
            general_runnable.setOnProgressUpdate(new OnStagedProgressUpdate() {
                @Override
                public void onProgressUpdate(Stage stage) {
                    AppSettings.AlrenoLog("TEST", "onProgressUpdate: " + stage);
                    // Position by equals() in states. The second of 5 stages gives index 1, shown
                    // as 1/5 and 20%. A stage that is not in the list gives -1.
                    int status_index = states.indexOf(stage);
                    activity.runOnUiThread(()->{
                        progressBar.setProgress(status_index);

                        message_tv.setText(stage.getName());
                        // The division is done in float and then truncated: with 3 stages and
                        // index 2, 2/3*100 = 66.67 becomes 66%. The first stage always shows 0%.
                        percentage_tv.setText(((int)((float) status_index /states.size()*100)) + "%");
                        progress_tv.setText(status_index + "/" + states.size());
                    });
                }
            });
            // The flag is set before submitting, so the cancel button already works while the job
            // waits in the pool queue.
            general_runnable.isRunning = true;
            EXECUTOR_SERVICE.execute(() -> {
                Log.e(TAG, "inside the executor :: general_runnable.run_flag = " + general_runnable.isRunning);
                general_runnable.run();
                // If the flag is still true here, nobody cleared it during run(). It is reset
                // afterwards so that later cancel presses are ignored.
                final boolean finishedWithoutCancel = general_runnable.isRunning;
                general_runnable.isRunning = false;
                Log.e(TAG, "inside the executor :: after execution :: general_runnable.run_flag = " + general_runnable.isRunning);

                activity.runOnUiThread(()->{
                    Log.e(TAG, "start_new_task :: executor :: activity.runOnUiThread :: general_runnable.run_flag = " + general_runnable.isRunning);
                    cancel_dialogs();
                    if (callback != null) {
                        // The argument is true when the run was cancelled and false when it
                        // finished without a cancel.
                        callback.onFinish(!finishedWithoutCancel);
                    }
                });
            });
        }
    }
}
