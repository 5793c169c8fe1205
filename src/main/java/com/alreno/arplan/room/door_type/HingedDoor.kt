/*
 * Models a single hinged door whose optional orientation is one of six singleton objects that
 * combine a left or right side with inward, outward or both-ways opening. The orientation alone
 * sets the float code for DoorDeserializer and the drawable and axes values that callers read
 * through doorOrientation. rotate maps each orientation to a fixed partner, and setDoorOrientation
 * is the only path that rotate uses to store the result.
 */
package com.alreno.arplan.room.door_type

import com.alreno.arplan.R

class HingedDoor : DoorType() {
    sealed class HingedDoorOrientation : DoorOrientation

    var orientation: HingedDoorOrientation? = null
        set(value) {
            field = value
            doorFloatRepresentation
        }

    /**
     * Codes run 1.1 to 1.6 in this branch order, which is not the order of allOrientationsForType.
     * An unset door gives -1.
     */
    override val doorFloatRepresentation: Float
        get() = when (orientation) {
            LeftInward -> 1.1f
            RightInward -> 1.2f
            RightOutward -> 1.3f
            LeftOutward -> 1.4f
            LeftAllDirections -> 1.5f
            RightAllDirections -> 1.6f
            null -> -1f
        }

    /**
     * A new list is built on each read. LeftOutward comes before RightOutward here, while their
     * codes are 1.4 and 1.3.
     */
    override val allOrientationsForType: List<HingedDoorOrientation>
        get() = listOf(
            LeftInward,
            RightInward,
            LeftOutward,
            RightOutward,
            LeftAllDirections,
            RightAllDirections,
        )

    /**
     * An orientation from another door kind is ignored and leaves the current one unchanged.
     */
    override fun setDoorOrientation(doorOrientation: DoorOrientation) {
        if (doorOrientation is HingedDoorOrientation) {
            orientation = doorOrientation
        }
    }

    override val doorOrientation: HingedDoorOrientation?
        get() = orientation

    /**
     * Inward and outward pairs swap both side and direction, and the both-ways pair swaps only
     * side. Each mapping undoes itself, so rotating twice restores the start. Example: LeftInward
     * at 1.1 becomes RightOutward at 1.3. An unset door at -1 becomes RightOutward.
     */
    override fun rotate() {
        val newOrientation = when (orientation) {
            LeftInward -> RightOutward
            RightInward -> LeftOutward
            LeftOutward -> RightInward
            RightOutward -> LeftInward
            LeftAllDirections -> RightAllDirections
            RightAllDirections -> LeftAllDirections
            null -> RightOutward
        }
        setDoorOrientation(newOrientation)
    }

    object LeftInward : HingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                -1f, 1f, -1f
            )

        override val drawableId: Int
            get() = R.drawable.door_hinged_left_inward
    }

    object RightInward : HingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                -1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_hinged_right_inward
    }

    object LeftOutward : HingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                1f, 1f, -1f
            )

        override val drawableId: Int
            get() = R.drawable.door_hinged_left_outward
    }

    object RightOutward : HingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_hinged_right_outward
    }

    /**
     * Has the same axes values as LeftInward; only the drawable differs.
     */
    object LeftAllDirections : HingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                -1f, 1f, -1f
            )

        override val drawableId: Int
            get() = R.drawable.door_hinged_left_all_directions
    }

    /**
     * Has the same axes values as RightInward.
     */
    object RightAllDirections : HingedDoorOrientation() {
        override val axesDirection: FloatArray
            get() = floatArrayOf(
                -1f, 1f, 1f
            )

        override val drawableId: Int
            get() = R.drawable.door_hinged_right_all_directions
    }
}
