package com.alreno.arplan.utils.interfaces;

/**
 * A single abstract method, so callers pass a lambda; run when the event (e.g. an activity
 * resume or pause) happens. It is also a Runnable, for hosts that take one.
 */
public interface OnEventListener extends Runnable {
    void event();

    @Override
    default void run() {
        event();
    }
}
