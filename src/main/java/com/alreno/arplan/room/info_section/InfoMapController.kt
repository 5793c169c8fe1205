package com.alreno.arplan.room.info_section

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alreno.arplan.help_activities.FullScreenFragmentActivity

/**
 * Finds the device's location for the info tab ("detect location"): asks for the permission when
 * needed (and retries once it is granted), then takes the newest known fix.
 */
class InfoMapController(private val root: FullScreenFragmentActivity, private val host: InfoFragment.InfoHost) {
    /** Run after every location update written to the model. */
    var onUpdate: (() -> Unit)? = null

    fun requestLocation(callback: () -> Unit) {
        val granted = ContextCompat.checkSelfPermission(root, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            root.permissionCallback = { requestLocation(callback) }
            ActivityCompat.requestPermissions(root, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 6)
            return
        }
        val location = lastKnownLocation() ?: return
        val model = (root.supportFragmentManager.fragments.firstOrNull { it is InfoFragment } as? InfoFragment)
            ?.getViewModel()?.state?.value?.dataModel() ?: return
        model.add_info.geoCoords = com.google.android.gms.maps.model.LatLng(location.latitude, location.longitude)
        model.add_info.isAccurateGeoMode = true
        model.writeInfoToFile()
        model.isChanged = true
        callback()
        onUpdate?.invoke()
    }

    private fun lastKnownLocation(): Location? {
        val manager = root.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}
