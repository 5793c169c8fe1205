package com.alreno.arplan.utils.interfaces;

/**
 * A single abstract method, so callers pass a lambda; run when the event (e.g. an activity
 * resume or pause) happens.
 */
public interface OnEventListener {
    void event();
}
