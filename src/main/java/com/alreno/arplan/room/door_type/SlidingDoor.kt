/*
 * Models a sliding door whose optional orientation is Left or Right, each a singleton object. The
 * orientation sets the float code for DoorDeserializer and the drawable and axes values that
 * callers read through doorOrientation. rotate flips the side, and setDoorOrientation accepts only
 * sliding orientations.
 */
package com.alreno.arplan.room.door_type

import com.alreno.arplan.R

class SlidingDoor : DoorType() {
    sealed class SlidingDoorOrientation : DoorOrientation

    var orientation: SlidingDoorOrientation? = null
        set(value) {
            field = value
            doorFloatRepresentation
        }

    /**
     * Left gives 3.1 and Right gives 3.2. An unset door gives -3.
     */
    override val doorFloatRepresentation: Float
        get() = when (orientation) {
            Left -> 3.1f
            Right -> 3.2f
            null -> -3f
        }

    /**
     * Left and Right swap each time. An unset door at -3 rotates to Right at 3.2.
     */
    override fun rotate() {
        val newOrientation = when (orientation) {
            Left -> Right
            Right -> Left
            null -> Right
        }
        setDoorOrientation(newOrientation)
    }

    override val doorOrientation: SlidingDoorOrientation?
        get() = orientation

    override val allOrientationsForType: List<SlidingDoorOrientation>
        get() = listOf(
            Left,
            Right
        )

    /**
     * An orientation from another door kind is ignored and leaves the current one unchanged.
     */
    override fun setDoorOrientation(doorOrientation: DoorOrientation) {
        if (doorOrientation is SlidingDoorOrientation) {
            orientation = doorOrientation
        }
    }

    object Left : SlidingDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_sliding_left
    }

    /**
     * Differs from Left only in the sign of the third axes value and in the drawable.
     */
    object Right : SlidingDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                1f, 1f, -1f
            )

        override val drawableId: Int
            get() = R.drawable.door_sliding_right
    }
}
