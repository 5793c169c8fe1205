package com.alreno.arplan.archive.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's entry point for ArchiveActivity: the activity component injects it. */
@OriginatingElement(topLevelClass = ArchiveActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ArchiveActivity_GeneratedInjector {
    void injectArchiveActivity(ArchiveActivity archiveActivity);
}
