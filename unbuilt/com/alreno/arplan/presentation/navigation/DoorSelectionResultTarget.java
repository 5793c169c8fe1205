package com.alreno.arplan.presentation.navigation;

import unnamed.DoorSelectionResultTargetCompanion;
import unnamed.cr0;
import unnamed.d7;
import unnamed.eq4;
import unnamed.jm4;
import unnamed.k28;
import unnamed.rmd;
import unnamed.us4;
import unnamed.uw2;
import unnamed.ww2;

@k28
public enum DoorSelectionResultTarget {
    OPENING_EDITOR_RESULT,
    EDITOR_RESULT;

    /**
     * Built once from values(), so the order matches the declaration order.
     */
    private static final uw2 $ENTRIES = cr0.O(values());

    public static final DoorSelectionResultTargetCompanion Companion = new DoorSelectionResultTargetCompanion();

    public static final eq4 $cachedSerializer$delegate = rmd.Z(us4.PUBLICATION, new d7((byte) 23));

    private static final jm4 _init_$_anonymous_() {
        // The fully qualified name and values() are passed in here, so renaming the package, class
        // or constants changes them.
        return new ww2("com.alreno.arplan.presentation.navigation.DoorSelectionResultTarget", values());
    }

    // Builds the enum serializer used by the lazy delegate.
    public static jm4 createSerializer() {
        return _init_$_anonymous_();
    }

    public static uw2 getEntries() {
        return $ENTRIES;
    }
}
