/*
 * A door kind that starts with code 0 and has no orientations. rotate and setDoorOrientation do
 * nothing, and both orientation getters return null.
 */
package com.alreno.arplan.room.door_type

class OpeningDoor : DoorType() {
    override var doorFloatRepresentation: Float = 0f

    override fun rotate() {
        // no operands :)
    }

    override val doorOrientation: DoorOrientation?
        get() = null

    override val allOrientationsForType: List<DoorOrientation>?
        get() = null

    override fun setDoorOrientation(doorOrientation: DoorOrientation) {
        // no operands :)
    }
}
