/*
 * Tracks whether the device's default network is up, and each time it becomes available starts
 * SyncService with an UPDATE intent so cloud sync can run. One shared instance is made lazily by
 * the companion's of(), which registers it with ConnectivityManager; later callers get that same
 * object. onAvailable and onLost flip the flag read through isInternetConnectionAvailable, and the
 * other callbacks only log.
 */
package com.alreno.arplan.cloud.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.utils.interfaces.BasicActivityInterface

class AlrenoNetworkCallback(private val context: Context) : ConnectivityManager.NetworkCallback() {

    companion object {
        private const val TAG = "AlrenoNetworkCallback"

        @Volatile
        private var registered: AlrenoNetworkCallback? = null

        /**
         * The one callback of the app, registered as the default network callback on first use
         * (the application that held it before, AppData, is no longer the one started).
         */
        fun of(context: Context): AlrenoNetworkCallback = registered ?: synchronized(this) {
            // The second null check runs inside the lock, so two threads that both passed the
            // first check still create and register only one callback. The application context is
            // stored so the long-lived instance holds no Activity.
            registered ?: AlrenoNetworkCallback(context.applicationContext).also {
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(it)
                registered = it
            }
        }
    }

    private fun activateSyncService(){
        try {
            val intent = SyncService.SyncServiceIntents.createIntentWithFolderPath(context, SyncService.SyncType.UPDATE, null)
            context.startService(intent)
        }
        catch (e: Exception){
            // When built through of(), context is the application context, so the event is logged
            // only if that object implements BasicActivityInterface; otherwise the failure is
            // dropped silently.
            if (context is BasicActivityInterface){
                context.firebase_event("Activate sync service catch event")
            }
        }
    }

    /**
     * Starts false, so until the first onAvailable the connection is reported as missing.
     */
    private var _isInternetConnectionAvailable = false
    val isInternetConnectionAvailable get() = _isInternetConnectionAvailable

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        _isInternetConnectionAvailable = true
        activateSyncService()
        Log.d(TAG, "onAvailable")
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        super.onBlockedStatusChanged(network, blocked)
        Log.d(TAG, "onBlockedStatusChanged")
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        Log.d(TAG, "onCapabilitiesChanged")
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        Log.d(TAG, "onLinkPropertiesChanged")
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        Log.d(TAG, "onLosing")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Only onLost clears the flag; onUnavailable and onBlockedStatusChanged leave it
        // unchanged.
        _isInternetConnectionAvailable = false
        Log.d(TAG, "onLost")
    }

    override fun onUnavailable() {
        super.onUnavailable()
        Log.d(TAG, "onUnavailable")
    }
}
