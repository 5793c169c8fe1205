package com.alreno.arplan.manual

import com.alreno.math.Vector2f

/** One entry of the drawing's history: the outline's points and whether it was closed. */
data class PathState(val points: List<Vector2f>, val closed: Boolean)
