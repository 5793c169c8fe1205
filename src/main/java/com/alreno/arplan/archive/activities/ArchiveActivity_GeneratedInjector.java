package com.alreno.arplan.archive.activities;

/** Hilt's entry point for ArchiveActivity: the activity component injects it (nothing to inject). */
public interface ArchiveActivity_GeneratedInjector {
    void injectArchiveActivity(ArchiveActivity archiveActivity);
}
