/* Stand-in for Google Maps SDK (com.google.android.gms:play-services-maps), because that artifact is not served here (Google Maven is not reached) and needs Play services on the device. A plain view: a grid that pans by drag; the camera target is real maths on latitude/longitude. */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
