package com.alreno.arplan.utils.interfaces;

/**
 * An activity that can log an analytics event by name (see ActivityContextUtils.firebase_event).
 */
public interface BasicActivityInterface {
    void firebase_event(String event_category);
}
