/*
 * Base for door kinds: a float code, an optional orientation, the list of orientations, and
 * rotation.
 */
package com.alreno.arplan.room.door_type

abstract class DoorType {
    abstract val doorFloatRepresentation: Float

    abstract fun rotate()

    abstract val doorOrientation: DoorOrientation?

    abstract val allOrientationsForType: List<DoorOrientation>?

    abstract fun setDoorOrientation(doorOrientation: DoorOrientation)

    /**
     * Reads the list from the door passed in, not from this one.
     */
    fun getDoorOrientationsByType(doorType: DoorType) = doorType.allOrientationsForType
}
