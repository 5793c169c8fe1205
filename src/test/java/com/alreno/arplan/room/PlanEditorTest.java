/*
 * Exercises the floor plan editor in Robolectric across several edits. These are dragging a corner
 * with undo and saving, moving a door and a window, typing a width, picking a door type, and
 * restoring the original plan. It also checks moving a corner of a door whose points run
 * backwards, and the exit prompt in the measure flow. openEditor() writes a saved room, opens its
 * room screen and replays the intent from the edit button into a PlanEditorActivity, keeping the
 * file paths in the paths field for later reads. Touches go through drag(), which takes screen
 * points made by the view's matrix, and dialogs are answered with okLatestDialog(). editText and
 * okLatestDialog are package-visible because CeilingEditorTest calls them too.
 */
package com.alreno.arplan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;
import com.alreno.arplan.room.editor.floorplan.PlanEditorView;
import com.alreno.math.Vector2f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ContourType;

/** The plan editor, opened from the room screen's edit button on a saved room. */
@RunWith(RobolectricTestRunner.class)
public class PlanEditorTest {

    /**
     * Maps a plan point through the view's current matrix into pixel coordinates, the space that
     * touch events use.
     */
    private static float[] onScreen(PlanEditorView view, Vector2f p) {
        float[] xy = {p.x, p.y};
        view.getmMatrix().mapPoints(xy);
        return xy;
    }

    /** A finger drag; the view takes a move as an edit only 150 ms after the press. */
    static void drag(PlanEditorView view, float[] from, float dx, float dy) {
        // All events share one down time t. The real sleep and the event timestamps both place the
        // moves 200 ms after the press, beyond the 150 ms threshold.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        try { Thread.sleep(200); } catch (InterruptedException ignored) { }
        // Sends five moves, i = 0..4, in equal quarter steps up to the full offset. With dx = 40
        // they land at +0, +10, +20, +30 and +40 px, and the release lands on the last one.
        for (int i = 0; i <= 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + i * 20, MotionEvent.ACTION_MOVE, from[0] + dx * i / 4, from[1] + dy * i / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy, 0));
        // Runs whatever the gesture posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Vector2f onScreenV(PlanEditorView view, Vector2f p) {
        float[] xy = onScreen(view, p);
        return new Vector2f(xy[0], xy[1]);
    }

    /**
     * Searches depth first and returns the first EditText under v, or null when there is none.
     */
    static EditText editText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /**
     * Idles so the dialog is up, presses its positive button, then idles so the work behind OK has
     * run. The cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    static void okLatestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] paths;

    /** A saved room, its room screen, and the plan editor its edit button opens (drawn once). */
    private PlanEditorActivity openEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        paths = RoomProjects.write(main);
        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        // The edit button starts the plan editor for a result; its intent is taken from the room
        // screen and built into a new activity.
        room.planViewFragment.editEvolventButton.performClick();
        Intent sent = shadowOf(room).getNextStartedActivityForResult().intent;
        PlanEditorActivity editor = Robolectric.buildActivity(PlanEditorActivity.class, sent).setup().get();
        draw(editor.findViewById(R.id.plan_editor_view));
        return editor;
    }

    private static void draw(PlanEditorView view) {
        // Draws once on an offscreen bitmap of the view's size; a view that has not been laid out
        // has zero size, and createBitmap would then throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dragCornerUndoAndSave() {
        PlanEditorActivity editor = openEditor();
        PlanEditorView view = editor.findViewById(R.id.plan_editor_view);
        // floor is the live contour, so the drag's edits are visible through it without fetching
        // the plan again.
        Contour2D floor = view.getEditedPlan().getFloor();
        float before = floor.lengths.get(1);

        // drag corner 2 (4, 3) outwards: walls 1 and 2 get longer; undo brings them back
        drag(view, onScreen(view, floor.contour.get(2)), 40, 40);
        assertTrue(floor.lengths.get(1) > before + 0.05f);
        // One drag makes one undo entry, and a click on the back button undoes it.
        assertEquals(1, view.undoStack.size());
        editor.findViewById(R.id.back_btn).performClick();
        assertEquals(before, view.getEditedPlan().getFloor().lengths.get(1), 1e-3f);

        // Drags again from the corner's current screen position, which onScreen recomputes from
        // the matrix.
        drag(view, onScreen(view, view.getEditedPlan().getFloor().contour.get(2)), 40, 40);
        float dragged = view.getEditedPlan().getFloor().lengths.get(1);
        Vector2f shown = new Vector2f(view.getEditedPlan().getFloor().contour.get(2));
        editor.findViewById(R.id.accept_btn).performClick();
        okLatestDialog();
        PlanData saved = new RoomDataModel(paths[1]).getPlanData();
        assertEquals(dragged, saved.getFloor().lengths.get(1), 1e-3f);
        // The saved wall 1 differs from the room's depth by more than 0.05, so the edit reached
        // the file.
        assertNotEquals(RoomProjects.D, saved.getFloor().lengths.get(1), 0.05f);
        assertEquals(13, shadowOf(editor).getResultCode());

        // the editor stays open on the plan as shown; a second Accept saves the same plan
        assertEquals(0f, shown.distanceTo(view.getEditedPlan().getFloor().contour.get(2)), 1e-3f);
        editor.findViewById(R.id.accept_btn).performClick();
        okLatestDialog();
        PlanData again = new RoomDataModel(paths[1]).getPlanData();
        // Saving twice gives the same floor area and the same corner 2.
        assertEquals(saved.getFloorArea(), again.getFloorArea(), 1e-3f);
        assertEquals(0f, saved.getFloor().contour.get(2).distanceTo(again.getFloor().contour.get(2)), 1e-3f);
    }

    @Test
    public void moveOpeningsTypeALengthPickADoorTypeThenRestoreAndSave() {
        PlanEditorActivity editor = openEditor();
        PlanEditorView view = editor.findViewById(R.id.plan_editor_view);
        PlanData plan = view.getEditedPlan();
        // Index 1 of an opening's lengths is the offset checked after the drags, and index 0 is
        // the width.
        float doorOffset = plan.getDoors().get(0).lengths.get(1), windowOffset = plan.getWindows().get(0).lengths.get(1);

        // the door slides along wall 0 (x), the window along wall 1 (y): both keep their widths
        drag(view, onScreen(view, DoorGeometry.doorCenter(plan.getDoors().get(0).contour)), 20, 0);
        drag(view, onScreen(view, DoorGeometry.doorCenter(plan.getWindows().get(0).contour)), 0, 20);
        // A 20 px drag must add more than 0.2 to each offset, while the door's width stays 0.8.
        assertTrue(plan.getDoors().get(0).lengths.get(1) > doorOffset + 0.2f);
        assertTrue(plan.getWindows().get(0).lengths.get(1) > windowOffset + 0.2f);
        assertEquals(0.8f, plan.getDoors().get(0).lengths.get(0), 1e-3f);

        // a typed length: the window's width label takes 1.5 m
        draw(view);
        // Keeps the last window label with length index 0, its width; if there is none, widthLabel
        // stays null and the next line throws.
        FloorPlanEditor.EditLabel widthLabel = null;
        for (FloorPlanEditor.EditLabel l : view.editor.getLabels())
            if (l.kind == FloorPlanEditor.EditLabel.Kind.WINDOW && l.lengthIndex == 0) widthLabel = l;
        // The hit at the label's screen center opens the length dialog, and OK applies the typed
        // 1.5.
        editor.openAreaEditor(view.editor.findAreaHit(onScreenV(view, widthLabel.center), view.getmMatrix()));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(input.getWindow().getDecorView()).setText("1.5");
        okLatestDialog();
        assertEquals(1.5f, plan.getWindows().get(0).lengths.get(0), 1e-3f);

        // the door's type and orientation: hinged, its first orientation
        editor.openPointEditor(view.editor.findPointHit(onScreenV(view, DoorGeometry.doorCenter(plan.getDoors().get(0).contour)), view.getmMatrix()));
        shadowOf(Looper.getMainLooper()).idle();
        editor.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment").requireView()
                .findViewById(R.id.fragmentDoorTypeViewDoorTypeHinged).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        editor.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment").requireView()
                .findViewById(R.id.fragmentDoorTypeOrientationView1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The type slot of the door's lengths must hold the value set by the two picks, within
        // 1e-6.
        assertEquals(1.1f, plan.getDoors().get(0).lengths.get(DoorGeometry.INDEX_TYPE), 1e-6f);

        // restore the original plan (long press on undo): every edit is gone
        editor.findViewById(R.id.back_btn).performLongClick();
        okLatestDialog();
        assertEquals(0, view.undoStack.size());
        assertEquals(doorOffset, view.getEditedPlan().getDoors().get(0).lengths.get(1), 1e-3f);
    }

    @Test
    public void aCornerOfAReversedDoorFollowsTheDrag() {
        Robolectric.buildActivity(MainActivity.class).setup(); // the stored units a new contour takes
        // a door on wall 0 whose first point lies farther along the wall than its second
        FloorPlanEditor editor = new FloorPlanEditor(FloorPlanEditor.EditorMode.PLAN);
        // The door lies on wall 0 (y = 0), running from x = 300 back to x = 200, against the
        // wall's direction from (0,0) to (400,0).
        Contour2D door = new Contour2D(ContourType.DOOR, null, null,
                new ArrayList<>(Arrays.asList(new Vector2f(300, 0), new Vector2f(200, 0))), 0, true, true);
        // The floor is a 400 × 300 rectangle closed by repeating its first point, with no windows
        // and only this one door.
        editor.contours = new FloorPlanEditor.EditContours(editor, Arrays.asList(new Vector2f(0, 0), new Vector2f(400, 0),
                new Vector2f(400, 300), new Vector2f(0, 300), new Vector2f(0, 0)), new ArrayList<>(), Arrays.asList(door), null, null, null);
        // The selection names point 0 of the only door. Moving it by (20, 0) takes it from 300 to
        // 320 and leaves point 1 at 200.
        editor.move(new FloorPlanEditor.EditSelection(FloorPlanEditor.EditPointType.DOOR_CORNER, -1, new int[]{0, 0}, null, 0), new Vector2f(20, 0));
        assertEquals(320f, door.contour.get(0).x, 1e-3f);
        assertEquals(200f, door.contour.get(1).x, 1e-3f);
    }

    @Test
    public void backInTheMeasureFlowAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        paths = RoomProjects.write(main);
        // Arriving from ARMainActivity opens the editor with the naming dialog, which is confirmed
        // below.
        Intent measured = new Intent(main, PlanEditorActivity.class).putExtra("Room path", paths[1]).putExtra("Flat path", paths[0])
                .putExtra("came from", "ARMainActivity");
        PlanEditorActivity editor = Robolectric.buildActivity(PlanEditorActivity.class, measured).setup().get();
        okLatestDialog(); // the room's name

        // Back here does not finish the editor; it shows a confirmation dialog instead.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the exit confirmation
    }
}
