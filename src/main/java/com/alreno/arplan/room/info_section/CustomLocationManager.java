/*
 * Reports true only when fine or coarse location permission is granted and either the GPS or the
 * network provider is enabled.
 */
package com.alreno.arplan.room.info_section;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/** Whether a project's location can be read now: a location permission is granted and a location provider is on. */
public final class CustomLocationManager {
    private CustomLocationManager() {}

    public static boolean is_have_all_needed_to_get_coords(Context context) {
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without either permission, the provider check is skipped.
        if (!permitted) return false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager service counts as unavailable.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
