/*
 * Callback invoked with the DoorType that a click picked.
 */
package com.alreno.arplan.room.door_type

interface OnDoorTypeClickListener {
    fun onDoorTypeClicked(doorType: DoorType)
}
