/*
 * Robolectric tests for editing walls, doors and windows from the room screen's walls tab. Each
 * test writes a sample room, opens ShareRoomActivity on it, and draws the walls view off-screen so
 * its objects can be tapped at screen points mapped from their contours. Editors are launched from
 * the intent the room screen starts for a result, driven by clicks or synthetic touch events, and
 * accepted through the shared confirm dialog helper. Every check re-reads the room file with a
 * fresh RoomDataModel, so it proves what was written to disk. The main looper's clock is advanced
 * explicitly, since delayed clicks, ripples and saves wait on elapsed time.
 */
package com.alreno.arplan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.alreno.arplan.R;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.ar_objects.WindowGeometry;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorActivity;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsObjectsManagerActivity;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorView;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.arplan.room.views.WallsEvolventView;
import com.alreno.arplan.ui.views.MeasurementInputView;
import com.alreno.math.Vector2f;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The walls editor, opened from the room screen's walls tab on a saved room. */
@RunWith(RobolectricTestRunner.class)
public class WallsEditorTest {

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then, which a
        // plain idle would not do for delayed tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The room screen's walls tab, shown and drawn once. */
    private static WallsEvolventView wallsTab(ShareRoomActivity room) {
        // Switching tabs first makes the walls fragment and its view the active ones.
        room.findViewById(R.id.tab_walls).performClick();
        WallsEvolventView walls = room.wallsFragment.evolventView;
        // Lets layout give the view a size; Bitmap.createBitmap rejects a zero width or height.
        idle(100);
        // An off-screen bitmap of the view's own size gives draw a canvas without a window.
        walls.draw(new Canvas(Bitmap.createBitmap(walls.getWidth(), walls.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(100);
        return walls;
    }

    /** Taps the centre of a wall, door or window of the walls tab and lets its ripple end. */
    private static void tap(WallsEvolventView walls, SelectedObject o) {
        List<Vector2f> c = o.getPoly().getScaledContour();
        // Points 0 and 2 are opposite corners of the object's quadrilateral, so their midpoint is
        // its centre: corners (0, 0) and (2, 1) give (1, 0.5).
        float[] xy = {(c.get(0).x + c.get(2).x) / 2, (c.get(0).y + c.get(2).y) / 2};
        // Maps the contour-space point to view coordinates in place, using the view's current
        // transform.
        walls.getmMatrix().mapPoints(xy);
        // Selection is made at view coordinates, as a tap would.
        walls.selectAtPoint(xy[0], xy[1]);
        idle(2000);
    }

    @Test
    public void aDoorTypePickedOnTheWallsTabIsSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] paths = RoomProjects.write(main);
        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        WallsEvolventView walls = wallsTab(room);
        // Taps each door-type object in turn.
        for (SelectedObject o : walls.selectableObjects) if (SelectedObject.isDoorType(o)) tap(walls, o);

        // the door's menu: Door type opens the picker; double sliding needs no orientation step
        walls.wallItemDoorTypeButton.performClick();
        // Runs the posted work so the picker's fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        room.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment").requireView()
                .findViewById(R.id.fragmentDoorTypeViewDoorTypeDoubleSliding).performClick();
        // Gives the delayed save time to write the file before it is re-read.
        idle(500);
        // The door type is stored as a float at DoorGeometry.INDEX_TYPE in the door's lengths
        // list, compared exactly.
        assertEquals(4f, new RoomDataModel(paths[1]).getPlanData().getDoors().get(0).lengths.get(DoorGeometry.INDEX_TYPE), 0f);
    }

    @Test
    public void aWindowPickedOnTheWallsTabIsMovedInTheEditorSavedThenRemoved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] paths = RoomProjects.write(main);
        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        WallsEvolventView walls = wallsTab(room);

        SelectedObject window = null;
        // Keeps the last window among the selectable objects.
        for (SelectedObject o : walls.selectableObjects) if (SelectedObject.isWindowType(o)) window = o;
        tap(walls, window);
        // The tap must select that very object, not a copy.
        assertSame(window, walls.selectedObject);
        // In unscaled contour space the window's bounds must lie within its wall's bounds.
        assertTrue(geometry.ContourUtils.getBounds(window.getWall().getPoly().getOriginalContour())
                .contains(geometry.ContourUtils.getBounds(window.getPoly().getOriginalContour())));

        // its menu's Edit opens the walls editor on the selection (as JSON)
        walls.wallItemEditButton.performClick();
        Intent toEditor = shadowOf(room).getNextStartedActivityForResult().intent;
        // Built from the intent the walls tab started, which carries the selection.
        WallsEditorActivity editor = Robolectric.buildActivity(WallsEditorActivity.class, toEditor).setup().get();
        android.view.View view = editor.findViewById(R.id.walls_editor_view);
        idle(100);
        // Drawn once so the editor has its handles and matrix before touches are dispatched.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        WallsEditorView wallsEditor = (WallsEditorView) view;
        assertEquals(SelectedObject.ObjectType.WINDOW, wallsEditor.getSelectedObject().getType());
        // drag the window's centre handle up to the ceiling: it rises on its wall and stops inside it; accept saves it
        float sill = WindowGeometry.getBottomOffset(new RoomDataModel(paths[1]).getPlanData().getWindows().get(0).lengths);
        float[] centre = {wallsEditor.selectionController.handles.get(4).getCenter().x, wallsEditor.selectionController.handles.get(4).getCenter().y};
        // Handle positions are in editor space; mapPoints turns them into the screen point the
        // touches use.
        wallsEditor.getmMatrix().mapPoints(centre);
        long t = android.os.SystemClock.uptimeMillis();
        // Every event shares downTime t, so the editor sees a single gesture.
        wallsEditor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        try { Thread.sleep(200); } catch (InterruptedException ignored) { }
        // Five moves at 20 ms steps, each 5 px higher (y 0, 5, 10, 15, 20 above the start), drag
        // the handle upward.
        for (int i = 0; i <= 4; i++)
            wallsEditor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200 + i * 20, android.view.MotionEvent.ACTION_MOVE, centre[0], centre[1] - 5 * i, 0));
        // Lifting 20 px above the start ends the gesture at its last move point.
        wallsEditor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 320, android.view.MotionEvent.ACTION_UP, centre[0], centre[1] - 20, 0));
        idle(100);
        editor.findViewById(R.id.accept_btn).performClick();
        // Accepting shows a confirmation dialog; the helper confirms it so the editor saves and
        // finishes.
        PlanEditorTest.okLatestDialog();
        // 23 is the result code the editors set after saving.
        assertEquals(23, shadowOf(editor).getResultCode());
        List<Float> moved = new RoomDataModel(paths[1]).getPlanData().getWindows().get(0).lengths;
        // The window's bottom rose by more than 5 cm, while its width stayed at 1.2.
        assertTrue(WindowGeometry.getBottomOffset(moved) > sill + 0.05f);
        assertEquals(1.2f, WindowGeometry.getWidth(moved), 1e-3f);

        // The walls tab still has the window selected, so its delete button removes it from the
        // saved file at once.
        walls.wallItemDeleteButton.performClick();
        assertEquals(0, new RoomDataModel(paths[1]).getPlanData().getWindows().size());
        // Only the window went; the door is untouched.
        assertEquals(1, new RoomDataModel(paths[1]).getPlanData().getDoors().size());
    }

    @Test
    public void aNewRoomHeightIsSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] paths = RoomProjects.write(main);
        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        room.findViewById(R.id.tab_walls).performClick();
        // Opens the walls editor for a result on the whole room.
        room.wallsFragment.editEvolventButton.performClick();
        Intent sent = shadowOf(room).getNextStartedActivityForResult().intent;
        WallsEditorActivity editor = Robolectric.buildActivity(WallsEditorActivity.class, sent).setup().get();

        idle(1000);   // (DelayedClickListener ignores clicks in the first second of the clock)
        editor.findViewById(R.id.height_btn).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MeasurementInputView) dialog.findViewById(R.id.measurementInput)).setMeasurement(2.8f, com.alreno.arplan.measure_ar.ar_objects.MeasureUtils.measUnits());
        // Closes the height dialog, applying the height in the editor.
        dialog.findViewById(R.id.accept_height_btn).performClick();
        idle(300);
        editor.findViewById(R.id.accept_btn).performClick();
        PlanEditorTest.okLatestDialog();

        assertEquals(23, shadowOf(editor).getResultCode());
        // The new height is read back from the saved file.
        assertEquals(2.8f, new RoomDataModel(paths[1]).getPlanData().getHeight(), 1e-3f);
    }

    @Test
    public void aWindowAddedOnAWallOfTheWallsTabIsSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] paths = RoomProjects.write(main);
        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        WallsEvolventView walls = wallsTab(room);
        // wall 3 (3 m, no openings) is drawn 3 m wide: tap its centre, then its add-window button
        SelectedObject wall = SelectedObject.getWallWithId(3, walls.selectableObjects);
        // The wall's drawn width equals RoomProjects.D, the wall's length.
        assertEquals(RoomProjects.D, geometry.ContourUtils.getBounds(wall.getPoly().getOriginalContour()).width(), 1e-3f);
        tap(walls, wall);
        // Adding a window starts WallsObjectsManagerActivity for a result, checked by class name
        // below.
        walls.wallAddWindowButton.performClick();

        Intent sent = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(WallsObjectsManagerActivity.class.getName(), sent.getComponent().getClassName());
        WallsObjectsManagerActivity manager = Robolectric.buildActivity(WallsObjectsManagerActivity.class, sent).setup().get();
        android.view.View view = manager.findViewById(R.id.walls_editor_view);
        idle(100);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Waits past the delay window so the accept click is not ignored.
        idle(1000);
        manager.findViewById(R.id.accept_btn).performClick();
        PlanEditorTest.okLatestDialog();

        assertEquals(23, shadowOf(manager).getResultCode());
        List<com.alreno.arplan.room.data_format.Contour2D> saved = new RoomDataModel(paths[1]).getPlanData().getWindows();
        // The original window stays at index 0 and the new one is appended at index 1.
        assertEquals(2, saved.size());
        // The new window is attached to wall 3, the wall that was tapped.
        assertEquals(3, saved.get(1).seleted_edge_id);
        assertEquals(2f, WindowGeometry.getWidth(saved.get(1).lengths), 1e-3f);
        // in the middle of its wall: 0.5 m from either end
        assertEquals(0.5f, saved.get(1).lengths.get(1), 1e-3f);
        assertEquals(0.5f, saved.get(1).lengths.get(2), 1e-3f);
    }
}
