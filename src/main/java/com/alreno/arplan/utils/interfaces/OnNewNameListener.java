package com.alreno.arplan.utils.interfaces;

/**
 * Called when a name dialog is confirmed, with the entered name and the name shown before.
 */
public interface OnNewNameListener {
    void onFinish(String new_name, String old_name);
}
