/*
 * Helpers for long-running work on Android: building ImmersiveLoadingDialog instances, posting
 * delayed runnables through a Handler, and running a Runnable in an AsyncTask with an optional
 * loading dialog. The task flow is onPreExecute on the starting thread (dialog shown,
 * is_in_process set), then doInBackground running the work with out-of-memory retries, then
 * onPostExecute on the main thread, which dismisses the dialog, clears the flag, and either shows
 * an error toast or runs the completion runnable. is_in_process is the only static state, shared
 * by every task.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.alreno.arplan.R;
import com.alreno.arplan.ui.ImmersiveLoadingDialog;

public final class TasksUtils {
    //--------------------------------------------------------------------------------------------------------------------------------
    // never create this class
    private TasksUtils(){}
    //--------------------------------------------------------------------------------------------------------------------------------
    public static volatile boolean is_in_process=false;
    //--------------------------------------------------------------------------------------------------------------------------------
    public static ImmersiveLoadingDialog create_and_show_loading_dialog(Activity a, boolean yet_not_cancellable){
        ImmersiveLoadingDialog pd = new ImmersiveLoadingDialog(a, R.style.AlertDialogProgressLoading);
        // The flag goes straight to setCancelable, so true lets the user cancel the dialog.
        pd.setCancelable(yet_not_cancellable);
        pd.show();
        return pd;
    }

    public static ImmersiveLoadingDialog create_cancellable_loading_dialog(Activity a, boolean cancellable_progressbar_flag){
        return new ImmersiveLoadingDialog(a, R.style.AlertDialogProgressLoading, cancellable_progressbar_flag);
    }
    public static ImmersiveLoadingDialog create_loading_dialog(Activity a, boolean yet_not_cancellable){
        // Same setup as create_and_show_loading_dialog, but the caller must call show.
        ImmersiveLoadingDialog pd = new ImmersiveLoadingDialog(a, R.style.AlertDialogProgressLoading);
        pd.setCancelable(yet_not_cancellable);
        return pd;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    public static void delayed_run(final Runnable runnable)                                            { delayed_run(runnable, 100); }
    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread, and the runnable runs on that thread; the
     * one-argument overload waits 100 ms.
     */
    public static void delayed_run(final Runnable runnable, final int delay_time_ms)                   { new Handler().postDelayed(runnable, delay_time_ms); }
    //--------------------------------------------------------------------------------------------------------------------------------
    public interface OnOOMerrorListener{
        /**
         * Called after each OutOfMemoryError, still on the background thread, so the caller can
         * free memory before the next try.
         */
        void oom_error();
    }
    public static void start_new_static_simply_task(Activity activity, final Runnable general_runnable, final Runnable post_execution_runnable){
        // Defaults: no OOM listener, a cancellable dialog with no cancel callback, the loading
        // message, and a shown dialog.
        start_new_static_simply_task(activity, general_runnable, post_execution_runnable, null, true, null, R.string.loading, true);
    }
    public static void start_new_static_simply_task(Activity activity,
                                                    final Runnable general_runnable,
                                                    final Runnable post_execution_runnable,
                                                    final OnOOMerrorListener oom_listener,
                                                    final boolean cancelable_progress_bar,
                                                    final Runnable cancelled_runnable,
                                                    int dialog_message_id,
                                                    final boolean is_show_pd)
    {

        // Runs on THREAD_POOL_EXECUTOR, so several tasks can run at once; they all share
        // is_in_process, which the first one to finish clears.
        new AsyncTask<Void, Void, Void>(){
            private ImmersiveLoadingDialog progressDialogLoading;
            private boolean is_have_error;

            @Override
            protected Void doInBackground(Void... voids)  {
                // The work runs up to three times. Any Exception stops it at once with an error.
                // An OutOfMemoryError uses one try and is retried only when oom_listener is set.
                // Example: three OOMs in a row with a listener call it three times, tries_num
                // reaches 0, isNotDone stays true, and the check after the loop records the error.
                boolean isNotDone = true;
                int tries_num = 3;

                // retry on out-of-memory while a listener can free memory
                while(isNotDone && tries_num>0){
                    try{
                        general_runnable.run();
                        isNotDone = false;
                    }
                    catch (Exception e){
                        e.printStackTrace();

                        is_have_error = true;
                        break;
                    }
                    catch (OutOfMemoryError oome){
                        oome.printStackTrace();
                        --tries_num;
                        if(oom_listener!=null)
                            oom_listener.oom_error();
                        else {
                            is_have_error = true;
                            break;
                        }
                    }
                }
                if(isNotDone) is_have_error = true;

                return null;
            }

            @Override
            protected void onCancelled() {
                // Runs only when the task itself is cancelled; cancelling the dialog runs
                // cancelled_runnable but does not cancel this task, so the work and onPostExecute
                // still follow.
                is_in_process = false;
                if(is_show_pd) {
                    if (progressDialogLoading != null && progressDialogLoading.isShowing())
                        progressDialogLoading.dismiss();
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after doInBackground; post_execution_runnable runs only
                // when no error was recorded.
                if(is_show_pd) {
                    if (progressDialogLoading != null && progressDialogLoading.isShowing())
                        progressDialogLoading.dismiss();
                }
                is_in_process = false;
                if(is_have_error)
                    AlrenoToast.showNewToast(activity, R.string.error, Toast.LENGTH_LONG);
                else{
                    if (post_execution_runnable != null)
                        post_execution_runnable.run();
                }
            }

            @Override
            protected void onPreExecute() {
                if (is_show_pd) {
                    // Runs on the starting thread before the background work, so the dialog exists
                    // before any result arrives.
                    progressDialogLoading = new ImmersiveLoadingDialog(activity, R.style.AlertDialogProgressLoading);
                    progressDialogLoading.setCancelable(cancelable_progress_bar);
                    if(cancelable_progress_bar){
                        progressDialogLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancelled_runnable != null)
                                    cancelled_runnable.run();
                            }
                        });
                    }
                }
                is_in_process = true;
                is_have_error = false;
                if(is_show_pd) {
                    try {
                        // show can throw when the activity's window is no longer valid; the
                        // failure is logged and the task still runs.
                        progressDialogLoading.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //--------------------------------------------------------------------------------------------------------------------------------
}
