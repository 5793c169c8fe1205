/*
 * Models a double hinged door whose optional orientation is Inward, Outward or AllDirections, each
 * a singleton object. The orientation alone decides the float code that DoorDeserializer reads
 * back, and the drawable and axes values that callers take from doorOrientation. rotate swaps
 * Inward and Outward and leaves AllDirections as it is.
 */
package com.alreno.arplan.room.door_type

import com.alreno.arplan.R

class DoubleHingedDoor : DoorType() {
    sealed class DoubleHingedDoorOrientation : DoorOrientation

    var orientation: DoubleHingedDoorOrientation? = null
        set(value) {
            field = value
            doorFloatRepresentation
        }

    /**
     * An unset door gives -2. Outward gives 2.2, which DoorDeserializer turns back into a
     * DoubleHingedDoor set to Outward.
     */
    override val doorFloatRepresentation: Float
        get() = when (orientation) {
            Inward -> 2.1f
            Outward -> 2.2f
            AllDirections -> 2.3f
            null -> -2f
        }

    override fun rotate() {
        val newOrientation = when (orientation) {
            Inward -> Outward
            Outward -> Inward
            AllDirections -> AllDirections
            // A door with no orientation rotates to Outward, so its code goes from -2 to 2.2.
            null -> Outward
        }
        setDoorOrientation(newOrientation)
    }

    override val doorOrientation: DoubleHingedDoorOrientation?
        get() = orientation

    override val allOrientationsForType: List<DoubleHingedDoorOrientation>
        get() = listOf(
            Inward,
            Outward,
            AllDirections
        )

    /**
     * An orientation from another door kind is ignored and leaves the current one unchanged.
     */
    override fun setDoorOrientation(doorOrientation: DoorOrientation) {
        if (doorOrientation is DoubleHingedDoorOrientation) {
            orientation = doorOrientation
        }
    }

    object Inward : DoubleHingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_double_hinged_inward
    }

    object Outward : DoubleHingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                -1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_double_hinged_outward
    }

    /**
     * Has the same axes values as Inward; only the drawable differs.
     */
    object AllDirections : DoubleHingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_double_hinged_all_directions
    }
}
