package com.alreno.arplan.utils.interfaces;

/**
 * Called when an animation or action has finished.
 */
public interface OnFinishAction {
    void onFinish();
}
