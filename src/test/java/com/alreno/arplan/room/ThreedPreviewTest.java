/*
 * Robolectric tests with native graphics for the 3D room preview. One opens ThreedPreviewActivity
 * on a written room, drives its renderer by hand in GL-thread order, checks that the camera frames
 * the room's centre and that a tap at the view's middle turns on selection mode. Another drives a
 * lone Camera to check that a zero-distance drag after a two-finger pan leaves the view matrix
 * unchanged. The last presses OK and checks the screenshot path returned in the result.
 */
package com.alreno.arplan.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alreno.arplan.R;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.threed.ThreedPreviewActivity;
import com.alreno.arplan.room.threed.opengl_viewer.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import rendering.ViewerRenderer;

/** The 3D view of a saved room ("3D viewer" route) returns the path of its screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreedPreviewTest {

    @Test
    public void aTapOnTheRoomInTheMiddleOfTheViewSelectsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] paths = RoomProjects.write(main);
        // The activity is addressed by class name and reads the room from the "Room path" extra.
        Intent intent = new Intent().setClassName(main, "com.alreno.arplan.room.threed.ThreedPreviewActivity").putExtra("Room path", paths[1]);
        ThreedPreviewActivity viewer = Robolectric.buildActivity(ThreedPreviewActivity.class, intent).setup().get();
        ViewerRenderer renderer = viewer.viewerFragment.renderer;
        // what the GL thread does: the surface's size, then the model and a frame's camera
        renderer.onSurfaceChanged(null, 400, 600);
        renderer.loadModel(viewer.projectModel);
        renderer.camera.updateCamera();
        assertEquals(1, renderer.getAllShapes().size());

        // the camera frames the room: its middle projects into the view
        float[] clip = new float[4];
        // The room box's centre (W/2, H/2, D/2) in homogeneous form (w = 1) is projected to clip
        // space.
        android.opengl.Matrix.multiplyMV(clip, 0, renderer.getViewProjectionMatrix(), 0,
                new float[]{RoomProjects.W / 2, RoomProjects.H / 2, RoomProjects.D / 2, 1}, 0);
        // After dividing by w, x and y inside (-1, 1) mean the point lies within the visible view.
        assertTrue(Math.abs(clip[0] / clip[3]) < 1 && Math.abs(clip[1] / clip[3]) < 1);

        assertFalse(renderer.isSelectionMode());
        // (200, 300) is the centre of the 400 x 600 surface.
        renderer.selectionTouchHelper.onClick(200, 300);
        assertTrue(renderer.isSelectionMode());
    }

    @Test
    public void aDragAfterATwoFingerPanTurnsTheViewThePanLeft() {
        Camera camera = new Camera();
        camera.createProjectionMatrix(400, 600);
        camera.initViewMatrix();
        camera.onDoublePointerMove(40, 60);
        // Many updates are run so the snapshot is taken after the pan has been applied over
        // repeated frames.
        for (int i = 0; i < 300; i++) camera.updateCamera();
        // Cloned so later updates cannot change the snapshot if the same array is returned.
        float[] panned = camera.getViewMatrix().clone();

        // a one-finger drag that has not moved yet turns by nothing, so the view stays put
        camera.onTouchDown(0, 0, 0);
        // The move is to the same point as the touch-down, so the drag distance is zero.
        camera.onTouchMove(0, 0, 0);
        for (int i = 0; i < 300; i++) camera.updateCamera();
        assertArrayEquals(panned, camera.getViewMatrix(), 1e-3f);
    }

    @Test
    public void okSavesAScreenshotIntoTheRoomsFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] paths = RoomProjects.write(main);
        Intent intent = new Intent().setClassName(main, "com.alreno.arplan.room.threed.ThreedPreviewActivity").putExtra("Room path", paths[1]);
        ThreedPreviewActivity viewer = Robolectric.buildActivity(ThreedPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        viewer.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The screenshot must lie under the room's folder (its path starts with paths[1]) and be
        // non-empty.
        String shot = shadowOf(viewer).getResultIntent().getStringExtra("3D screenshot path key");
        assertTrue(shot, shot.startsWith(paths[1]) && new File(shot).length() > 0);
    }
}
