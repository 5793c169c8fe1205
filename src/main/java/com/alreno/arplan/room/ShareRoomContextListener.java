package com.alreno.arplan.room;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt's inject hook of Hilt_ShareRoomActivity: runs once a context is available and marks the
 * activity injected (the room screen has no injected fields).
 */
final class ShareRoomContextListener implements OnContextAvailableListener {
    private final Hilt_ShareRoomActivity activity;

    ShareRoomContextListener(Hilt_ShareRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injected = true;
    }
}
