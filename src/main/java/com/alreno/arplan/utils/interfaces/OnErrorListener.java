/*
 * Single-method callback that receives a boolean error flag when an event fires.
 */
package com.alreno.arplan.utils.interfaces;

public interface OnErrorListener {
    void onEvent(boolean error);
}
