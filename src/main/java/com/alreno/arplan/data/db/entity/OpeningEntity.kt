/*
 * Describes one door or window opening on a wall: the wall it belongs to, its kind, size,
 * position, extrusion depth and an optional door type.
 */
package com.alreno.arplan.data.db.entity

import androidx.annotation.Keep

import com.alreno.arplan.domain.model.DoorType

import kotlinx.serialization.Serializable

data class OpeningEntity(
    val id: String,
    val wallId: String,
    val openingType: OpeningType,
    val width: Float,
    val height: Float,
    val posX: Float,
    val posY: Float,
    val extrusion: Float,
    val doorType: DoorType?
) {
    @Serializable
    @Keep
    enum class OpeningType {
        DOOR, WINDOW
    }
}
