/*
 * A Runnable with an empty run body, a volatile run_flag visible across threads, and progress
 * forwarding: publishProgress calls onProgressUpdate, which passes the value to the
 * OnProgressUpdate callback if one is set.
 */
package com.alreno.arplan.utils;

import com.alreno.arplan.utils.interfaces.OnProgressUpdate;

public class ProgressCancellableRunnable implements Runnable {

    public volatile boolean run_flag;
    private OnProgressUpdate finishIterationCallback = null;

    public void run() {
    }

    public void setOnProgressUpdate(OnProgressUpdate finishIterationCallback) {
        this.finishIterationCallback = finishIterationCallback;
    }

    public void publishProgress(int progress) {
        onProgressUpdate(progress);
    }
    public void onProgressUpdate(int progress){
        if (finishIterationCallback != null)
            finishIterationCallback.onProgressUpdate(progress);
    }
}
