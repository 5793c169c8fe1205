/*
 * Holds an integer id, an optional Rect2D_custom and a Vector2fl as one immutable value.
 */
package com.alreno.arplan.room.editor.floorplan

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl
import com.alreno.arplan.room.editor.structures.Rect2D_custom

/**
 * rect may be null, and the generated equals and hashCode compare all three properties.
 */
data class HitResult(val id: Int, val rect: Rect2D_custom?, val touchVector: Vector2fl)
