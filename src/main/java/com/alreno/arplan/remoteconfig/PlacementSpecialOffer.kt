package com.alreno.arplan.remoteconfig

import androidx.annotation.Keep

// Special-offer placement entry of the remote config; only the placement name is held.
@Keep
data class PlacementSpecialOffer(
    val name: String,
)
