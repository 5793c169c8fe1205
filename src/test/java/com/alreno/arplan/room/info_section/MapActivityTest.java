/*
 * Runs MapActivity under Robolectric to check place picking. open builds the activity through
 * setup and then drains the main looper, so posted work has run before the asserts; drag sends one
 * down, move and up touch gesture. With a place in the intent, a drag of (+200,+100) pixels
 * followed by OK must return RESULT_OK with the latitude raised by 0.01 and the longitude lowered
 * by 0.02, and must finish. With no place, the marker starts at generateDefaultLocation, and back
 * must return NO_RESULT_CODE with no result intent.
 */
package com.alreno.arplan.room.info_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Picking a place on the map screen (the info tab's "select from map"). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private static MapActivity open(Intent intent) {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Runs everything that setup posted to the main looper, so the tests see the activity
        // after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // All three events share the down time t; the move at t+50 and the up at t+60 keep them
        // one continuous gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void okReturnsThePlaceUnderTheMarkerAfterPanning() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        // The extras are put as floats, while the result is read as doubles; the 1e-4 tolerance
        // covers the float rounding of 48.85 and 2.35.
        intent.putExtra("latitude", 48.85f);
        intent.putExtra("longitude", 2.35f);
        MapActivity activity = open(intent);
        assertEquals(48.85, activity.mapOverlay.getPosition().latitude, 1e-4);

        // the map follows the finger: dragging right and down brings west and north to the centre
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        drag(map, 100, 100, 300, 200);
        activity.findViewById(R.id.ok_btn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A drag of 200 right and 100 down gives +0.01 latitude and -0.02 longitude, so in this
        // set-up each 100 pixels of drag moves the centre by 0.01 degrees.
        assertEquals(48.85 + 0.01, shadow.getResultIntent().getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(2.35 - 0.02, shadow.getResultIntent().getDoubleExtra("longitude", 0), 1e-4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPlaceTheMapOpensAtTheDefaultOneAndBackPicksNothing() {
        MapActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        assertEquals(AdditionalDocumentInfo.generateDefaultLocation(), activity.mapOverlay.getPosition());

        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(MapActivity.NO_RESULT_CODE, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
