package com.alreno.arplan.utils.interfaces;

/**
 * Progress of a running task, in percent.
 */
public interface OnProgressUpdate {
    void onProgressUpdate(int percent);
}
