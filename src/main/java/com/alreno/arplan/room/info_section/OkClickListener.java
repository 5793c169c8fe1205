package com.alreno.arplan.room.info_section;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/**
 * OK on the map screen: returns the marker's position (the camera centre) as "latitude" and
 * "longitude" and closes the screen. Without a ready map nothing is picked.
 */
public class OkClickListener implements View.OnClickListener {
    private final MapActivity activity;

    public OkClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mapOverlay == null) {
            activity.setResult(MapActivity.NO_RESULT_CODE);
        } else {
            LatLng position = activity.mapOverlay.getPosition();
            Intent data = new Intent();
            data.putExtra("latitude", position.latitude);
            data.putExtra("longitude", position.longitude);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
