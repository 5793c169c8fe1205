/*
 * A Runnable with an empty run body that reports staged progress. publishProgress hands a Stage to
 * onProgressUpdate, which forwards it to the OnStagedProgressUpdate callback if one is registered.
 * isFinished negates the volatile isRunning flag, so an object whose flag was never set reports
 * finished.
 */
package com.alreno.arplan.utils;

import com.alreno.arplan.utils.interfaces.OnStagedProgressUpdate;

public class ProgressStagedCancellableRunnable implements Runnable {

    public volatile boolean isRunning;
    private OnStagedProgressUpdate finishIterationCallback = null;

    public void run() {
    }

    public void setOnProgressUpdate(OnStagedProgressUpdate finishIterationCallback) {
        this.finishIterationCallback = finishIterationCallback;
    }

    public void publishProgress(Stage stage) {
        onProgressUpdate(stage);
    }
    public void onProgressUpdate(Stage stage){
        if (this.finishIterationCallback != null)
            this.finishIterationCallback.onProgressUpdate(stage);
    }

    public boolean isFinished(){
        return !isRunning;
    }
}
