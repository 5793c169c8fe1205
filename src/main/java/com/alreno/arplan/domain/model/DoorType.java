/*
 * Lists the door kinds a plan can hold and makes them serializable with kotlinx.serialization. The
 * values feed both a shared entries list and the EnumSerializer that createSerializer builds under
 * the enum's qualified name.
 */
package com.alreno.arplan.domain.model;

import unnamed.DoorTypeCompanion;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.KSerializer;
import unnamed.LambdaGroup;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlinx.serialization.Serializable;

@Serializable
public enum DoorType {
    OPENING,
    HINGED,

    HINGED_LEFT_INSIDE,
    HINGED_RIGHT_INSIDE,
    HINGED_LEFT_OUTSIDE,
    HINGED_RIGHT_OUTSIDE,

    HINGED_ROTATION_LEFT,
    HINGED_ROTATION_RIGHT,

    DOUBLE_HINGED,
    DOUBLE_HINGED_INSIDE,
    DOUBLE_HINGED_OUTSIDE,
    DOUBLE_HINGED_ROTATION,

    SLIDING,
    SLIDING_LEFT,
    SLIDING_RIGHT,
    DOUBLE_SLIDING;
    public static final DoorTypeCompanion Companion = new DoorTypeCompanion();
    private final static EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static EnumEntries getEntries() {
        return entries;
    }
    /**
     * PUBLICATION mode lets several threads run the initializer at the same time, but only the
     * first finished value is kept and returned afterwards.
     */
    public static final Lazy cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new LambdaGroup((byte)27));

    // builds the serializer held by cachedSerializerDelegate
    public static KSerializer createSerializer() {
        // The serial name passed here identifies this enum in serialized form, so it stays fixed
        // even if the class is moved.
        return new EnumSerializer("com.alreno.arplan.domain.model.DoorType", values());
    }

}
