package com.alreno.arplan.utils.interfaces;

import com.alreno.arplan.utils.Stage;

/**
 * Progress of a staged task: the stage it has reached.
 */
public interface OnStagedProgressUpdate {
    void onProgressUpdate(Stage stage);
}
