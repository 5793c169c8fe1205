/*
 * Describes one door orientation by a drawable id and a float array.
 */
package com.alreno.arplan.room.door_type

interface DoorOrientation {
    val drawableId: Int
    val axesDirection: FloatArray
}
