/*
 * Kotlin-serializable enum with two entries naming where a door selection result is sent. Its
 * serializer is an EnumSerializer keyed by the class's fully qualified name and is built lazily.
 */
package com.alreno.arplan.presentation.navigation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;
import unnamed.DoorSelectionResultTargetCompanion;

@Serializable
public enum DoorSelectionResultTarget {
    OPENING_EDITOR_RESULT,
    EDITOR_RESULT;

    /**
     * Entry list built once from values(), returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final DoorSelectionResultTargetCompanion Companion = new DoorSelectionResultTargetCompanion();

    /**
     * PUBLICATION mode allows concurrent first calls to each run createSerializer, but only one
     * result is kept and shared.
     */
    public static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, DoorSelectionResultTarget::createSerializer);

    private static final KSerializer _init_$_anonymous_() {
        return new EnumSerializer("com.alreno.arplan.presentation.navigation.DoorSelectionResultTarget", values());
    }

    // Builds the enum serializer used by the lazy delegate.
    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
