/*
 * Shows a map centred on coordinates from the launching intent, or on a default location when none
 * are given. A single marker is kept pinned to the camera centre as the map moves. onCreate reads
 * the extras and requests the map asynchronously. onMapReady then moves the camera, drops the
 * marker at the camera target and installs a camera-move listener that keeps the marker there. The
 * ok and back buttons get listeners that hold this activity.
 */
package com.alreno.arplan.room.info_section;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;

public class MapActivity extends FullScreenFragmentActivity implements OnMapReadyCallback {
    public static final int NO_RESULT_CODE = 0;

    // This code allows us to display the location on the map
    public Marker mapOverlay;

    public GoogleMap googleMap;

    /**
     * Stored as floats, so coordinates read from the intent carry only float precision.
     */
    public float latitude = -1f, longitude = -1f;

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;

        LatLng center;
        // Only the -1 default (no location supplied) falls back to the default location.
        if (latitude == -1f && longitude == -1f) center = AdditionalDocumentInfo.generateDefaultLocation();
        else center = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(center));

        // Placed at the camera target rather than at center, so it starts at the same point the
        // move listener tracks.
        mapOverlay = googleMap.addMarker(new MarkerOptions().position(googleMap.getCameraPosition().target));

        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Called on every camera move, so the marker stays on the centre of the visible
                // map.
                mapOverlay.setPosition(googleMap.getCameraPosition().target);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        Intent intent = getIntent();
        // With no intent or missing extras, both values stay -1 and onMapReady falls back to the
        // default location.
        if(intent != null){
            latitude = intent.getFloatExtra("latitude", -1f);
            longitude = intent.getFloatExtra("longitude", -1f);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, after latitude and longitude have been read here.
        mapFragment.getMapAsync(this);

        findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
    }
}
