package com.alreno.arplan.remoteconfig

import androidx.annotation.Keep

// Default placement entry of the remote config; only the placement name is held.
@Keep
data class PlacementDefault(
    val name: String,
)
