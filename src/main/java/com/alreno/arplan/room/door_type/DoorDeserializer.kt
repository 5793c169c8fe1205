/*
 * Rebuilds a door object from the float code that each door class's doorFloatRepresentation getter
 * returns. A negative whole number gives a door with no orientation set, a decimal also picks its
 * orientation, and 0 and 4 give the two kinds that have no orientations. Matching uses exact float
 * equality, so only those literal codes work; any other value throws IllegalArgumentException.
 */
package com.alreno.arplan.room.door_type

object DoorDeserializer {
    fun deserialize(doorFloatRepresentation: Float): DoorType {
        return when (doorFloatRepresentation) {
            0f -> OpeningDoor()
            -1f -> HingedDoor()
            // Example: 1.3f gives a HingedDoor set to RightOutward, whose getter returns 1.3f
            // again.
            1.1f -> HingedDoor().apply { orientation = HingedDoor.LeftInward }
            1.2f -> HingedDoor().apply { orientation = HingedDoor.RightInward }
            1.3f -> HingedDoor().apply { orientation = HingedDoor.RightOutward }
            1.4f -> HingedDoor().apply { orientation = HingedDoor.LeftOutward }
            1.5f -> HingedDoor().apply { orientation = HingedDoor.LeftAllDirections }
            1.6f -> HingedDoor().apply { orientation = HingedDoor.RightAllDirections }
            -2f -> DoubleHingedDoor()
            2.1f -> DoubleHingedDoor().apply { orientation = DoubleHingedDoor.Inward }
            2.2f -> DoubleHingedDoor().apply { orientation = DoubleHingedDoor.Outward }
            2.3f -> DoubleHingedDoor().apply { orientation = DoubleHingedDoor.AllDirections }
            -3f -> SlidingDoor()
            3.1f -> SlidingDoor().apply { orientation = SlidingDoor.Left }
            3.2f -> SlidingDoor().apply { orientation = SlidingDoor.Right }
            4f -> DoubleSlidingDoor()
            else -> throw IllegalArgumentException("Cannot deserialize doorType")
        }
    }
}
