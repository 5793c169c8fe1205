package com.alreno.arplan.utils.interfaces;

/** Told when an action has finished, with whether it succeeded. */
public interface OnResultEvent {
    void onFinish(boolean result);
}
