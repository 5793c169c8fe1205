/* Stand-in for Google Maps SDK (com.google.android.gms:play-services-maps), because that artifact is not served here (Google Maven is not reached) and needs Play services on the device. A plain view: a grid that pans by drag; the camera target is real maths on latitude/longitude. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
