/*
 * A double sliding door has the fixed code 4 and no orientations. rotate and setDoorOrientation do
 * nothing, and both orientation getters return null.
 */
package com.alreno.arplan.room.door_type

class DoubleSlidingDoor : DoorType() {
    override val doorFloatRepresentation: Float
        get() = 4f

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
