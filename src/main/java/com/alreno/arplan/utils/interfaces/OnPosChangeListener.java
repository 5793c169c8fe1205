/*
 * Single-method callback that receives a changed position as float x and y.
 */
package com.alreno.arplan.utils.interfaces;

public interface OnPosChangeListener {
    void onPosChanged(float x, float y);
}
