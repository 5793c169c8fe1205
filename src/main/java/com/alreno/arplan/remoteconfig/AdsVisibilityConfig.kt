package com.alreno.arplan.remoteconfig

import androidx.annotation.Keep

// Ads visibility entry of the remote config: which ad formats may be shown.
@Keep
data class AdsVisibilityConfig(
    val native: Boolean,
    val banner: Boolean,
    val interstitial: Boolean,
)
