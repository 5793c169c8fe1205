package com.alreno.arplan.archive.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt's injection step for ArchiveActivity: runs once, when the activity gets its context,
 * before onCreate's body.
 */
final class ArchiveContextAvailableListener implements OnContextAvailableListener {

    private final Hilt_ArchiveActivity activity;

    ArchiveContextAvailableListener(Hilt_ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            ((ArchiveActivity_GeneratedInjector) activity.generatedComponent())
                    .injectArchiveActivity((ArchiveActivity) activity);
        }
    }
}
