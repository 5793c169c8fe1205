package com.alreno.arplan.utils.interfaces;

import android.content.Intent;

/**
 * Receives the result of an activity started for result by the host activity.
 */
public interface onActivityResultListener {
    void onActivityResult(int requestcode, int resultcode, Intent intent);
}
