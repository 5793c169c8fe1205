/* Stand-in for Google Maps SDK (com.google.android.gms:play-services-maps), because that artifact is not served here (Google Maven is not reached) and needs Play services on the device. A plain view: a grid that pans by drag; the camera target is real maths on latitude/longitude. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** Degrees of latitude/longitude per screen pixel of the plain map. */
    static final double DEGREES_PER_PIXEL = 0.0001;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 15f);
    private OnCameraMoveListener moveListener;
    final List<Marker> markers = new ArrayList<>();

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, camera.zoom);
        if (moveListener != null) moveListener.onCameraMove();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    /** A drag on the map view by (dx, dy) pixels: the map follows the finger. */
    void panBy(float dx, float dy) {
        LatLng t = camera.target;
        moveCamera(new CameraUpdate(new LatLng(t.latitude + dy * DEGREES_PER_PIXEL, t.longitude - dx * DEGREES_PER_PIXEL)));
    }
}
