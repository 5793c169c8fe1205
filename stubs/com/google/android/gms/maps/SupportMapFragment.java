/* Stand-in for Google Maps SDK (com.google.android.gms:play-services-maps), because that artifact is not served here (Google Maven is not reached) and needs Play services on the device. A plain view: a grid that pans by drag; the camera target is real maths on latitude/longitude. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public void getMapAsync(OnMapReadyCallback callback) {
        View v = getView();
        // Before the view exists, the callback runs at once on the caller's thread.
        if (v != null) v.post(() -> callback.onMapReady(map));
        else callback.onMapReady(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PlainMapView(inflater.getContext(), map);
    }

    /** A grid that pans with the finger; markers are red dots. */
    static final class PlainMapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        PlainMapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = e.getX();
                lastY = e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The pan here moves a fixed 0.0001 degrees per pixel whatever the zoom, so a
                // 100-pixel drag to the right moves the target 0.01 degrees west. Google Maps
                // scales with zoom and also takes pinch gestures.
                map.panBy(e.getX() - lastX, e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
                invalidate();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Only a grid and red dots are drawn here, with no map tiles.
            LatLng t = map.getCameraPosition().target;
            paint.setColor(Color.rgb(0xB0, 0xC0, 0xA0));
            float step = 100f;
            float ox = (float) ((-t.longitude / GoogleMap.DEGREES_PER_PIXEL) % step);
            float oy = (float) ((t.latitude / GoogleMap.DEGREES_PER_PIXEL) % step);
            for (float x = ox; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
            for (float y = oy; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(Color.RED);
            for (Marker m : map.markers) {
                LatLng p = m.getPosition();
                if (p == null) continue;
                float x = getWidth() / 2f + (float) ((p.longitude - t.longitude) / GoogleMap.DEGREES_PER_PIXEL);
                float y = getHeight() / 2f - (float) ((p.latitude - t.latitude) / GoogleMap.DEGREES_PER_PIXEL);
                canvas.drawCircle(x, y, 12f, paint);
            }
        }
    }
}
