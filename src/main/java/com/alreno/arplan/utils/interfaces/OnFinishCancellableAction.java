package com.alreno.arplan.utils.interfaces;

/**
 * Called once when a cancellable task ends; is_cancelled tells whether it was cancelled.
 */
public interface OnFinishCancellableAction {
    void onFinish(boolean is_cancelled);
}
