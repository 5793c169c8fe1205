package com.alreno.arplan.onboarding

import android.util.Log
import configstore.RemoteConfigs
import events.Callback

/**
 * Told when the subscription check is done, before the screen's own listener: reports the ads
 * visibility config the screen is about to apply (the cached one; none is fetched here).
 */
class RemoteConfigListener : Callback() {
    override fun event() {
        val config = try { RemoteConfigs.adsVisibility.value() } catch (e: Exception) { null }
        Log.i("RemoteConfig", "ads visibility: " + (config ?: "not cached"))
    }
}
