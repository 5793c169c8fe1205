/*
 * Tests the flat editor that opens from a tap on a saved room's plan, by sending real touch
 * sequences to its view. openEditor writes the room and a copy named Hall shifted 6 units to the
 * right, taps the plan on the room screen, builds the editor from the intent it starts for a
 * result, and draws one frame. touch turns plan points into screen pixels through onScreen and
 * sends a down, optional move and up sequence. The tests then edit the active room, press accept,
 * and read the room back from disk through RoomDataModel(paths[1]) to see what was saved.
 */
package com.alreno.arplan.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.flat.editor.FlatEditorActivity;
import com.alreno.arplan.flat.editor.FlatEditorView;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.RoomProjects;
import com.alreno.arplan.room.ShareRoomActivity;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utils.PlanStorage;

/** The flat editor, opened by a tap on the plan of a saved room's screen. */
@RunWith(RobolectricTestRunner.class)
public class FlatEditorTest {
    /**
     * As used here, paths[0] is the flat's folder and paths[1] is the room's folder.
     */
    private String[] paths;
    private FlatEditorActivity editor;
    private FlatEditorView view;

    /**
     * Advances the main looper by two seconds after each gesture, so taps and dialogs settle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static float[] onScreen(FlatEditorView view, Vector2f p) {
        float[] xy = {p.x, p.y};
        // mapPoints changes xy in place, turning plan coordinates into the view's pixel
        // coordinates.
        view.getmMatrix().mapPoints(xy);
        return xy;
    }

    /** A press, then (after the view's 150 ms on the wall clock) a drag by dx, dy. */
    private static void touch(View view, float[] at, float dx, float dy) {
        // All events share the down time t, and the times of later events are offsets from it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        if (dx != 0 || dy != 0) {
            // Sleeps 200 ms of real time, past the view's 150 ms, so the moves that follow count
            // as a drag.
            try { Thread.sleep(200); } catch (InterruptedException ignored) { }
            // Five moves with i from 0 to 4, 20 ms apart; a dx of 40 gives x offsets 0, 10, 20, 30
            // and 40.
            for (int i = 0; i <= 4; i++)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + i * 20, MotionEvent.ACTION_MOVE, at[0] + dx * i / 4, at[1] + dy * i / 4, 0));
        }
        // The up event lands at the end of the drag, or at the press point for a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
        idle();
    }

    /**
     * A saved room (and a copy of it, "Hall", 6 m to its right), the room's screen, and the flat
     * editor that a tap on its plan opens (drawn once).
     */
    private Contour2D openEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        paths = RoomProjects.write(main);
        PlanData hall = new RoomDataModel(paths[1]).getPlanData();
        Matrix right = new Matrix();
        // A shift of 6 plan units along x places Hall beside the room.
        right.setTranslate(6, 0);
        hall.transform(right);
        // The shifted plan is saved as the room data of a new "Hall" room inside the flat.
        PlanStorage.save(FlatDataModel.createBillet(main, paths[0], "Hall", false) + "saveddata.txt", new PlanSavedData(hall));
        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, RoomProjects.roomIntent(main, paths)).setup().get();
        View plan = room.planViewFragment.floorPlanView;
        // A tap at the centre of the plan opens the editor for a result.
        touch(plan, new float[]{plan.getWidth() / 2f, plan.getHeight() / 2f}, 0, 0);
        ShadowActivity.IntentForResult sent = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(FlatEditorActivity.REQUEST_CODE, sent.requestCode);
        editor = Robolectric.buildActivity(FlatEditorActivity.class, sent.intent).setup().get();
        view = editor.flatEditorView;
        // onScreen reads getmMatrix, so one frame is drawn into an offscreen bitmap before any
        // point is mapped.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Returns the active room's live floor outline, whose lengths change as the view edits it.
        return view.getActiveBlock().getRoomDataModel().getPlanData().getFloor();
    }

    @Test
    public void draggingACornerAndAcceptingSavesTheRoom() {
        Contour2D floor = openEditor();
        float before = floor.lengths.get(1);
        // Dragging corner 2 by 40 px right and 40 px down lengthens side 1 by more than 0.05.
        touch(view, onScreen(view, floor.contour.get(2)), 40, 40); // corner (4, 3) outwards
        float dragged = floor.lengths.get(1);
        assertTrue(dragged > before + 0.05f);

        editor.findViewById(R.id.accept_btn).performClick();
        // Accept finishes with result code 13, and the saved side 1 must equal the dragged length.
        assertEquals(13, shadowOf(editor).getResultCode());
        assertEquals(dragged, new RoomDataModel(paths[1]).getPlanData().getFloor().lengths.get(1), 1e-3f);
    }
    @Test
    public void typingAWallsLengthResizesIt() {
        Contour2D floor = openEditor();
        // wall 2 has no opening: its label sits at its middle; the tap's ripple opens the length dialog
        touch(view, onScreen(view, Vector2f.ratioPoint(floor.contour.get(2), floor.contour.get(3), .5f)), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.length_value_et)).setText("200"); // in the room's units (inches here)
        dialog.findViewById(R.id.accept_height_btn).performClick();
        // The typed value is divided by the coefficient of the room's units, which gives the
        // expected length in plan units.
        float typed = 200 / RulerType.get_coeff(RulerType.UNITS.valueOf(floor.units.name()));
        assertEquals(typed, floor.lengths.get(2), 1e-3f);

        editor.findViewById(R.id.accept_btn).performClick();
        assertEquals(typed, new RoomDataModel(paths[1]).getPlanData().getFloor().lengths.get(2), 1e-3f);
    }

    /** The length dialog of a label of the active room, given the value typed. */
    private void typeLength(Vector2f labelAt, String value) {
        touch(view, onScreen(view, labelAt), 0, 0);
        // The dialog opened by the tap on the label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.length_value_et)).setText(value);
        dialog.findViewById(R.id.accept_height_btn).performClick();
    }

    @Test
    public void typingTheLastWallsLengthUpdatesTheFirstWall() {
        Contour2D floor = openEditor();
        // The last wall runs from point size - 2 to point size - 1, the closing point of the
        // outline.
        int last = floor.contour.size() - 2;
        typeLength(Vector2f.ratioPoint(floor.contour.get(last), floor.contour.get(last + 1), .5f), "200");
        editor.findViewById(R.id.accept_btn).performClick();
        Contour2D saved = new RoomDataModel(paths[1]).getPlanData().getFloor();
        // After that edit, the saved first wall's length must match the distance between its two
        // points.
        assertEquals(saved.contour.get(0).distanceTo(saved.contour.get(1)), saved.lengths.get(0), 1e-3f);
    }

    @Test
    public void typingADoorsOffsetOnTheFirstWallKeepsTheFloorClosed() {
        Contour2D floor = openEditor();
        Contour2D door = view.getActiveBlock().getRoomDataModel().getPlanData().getDoors().get(0);
        // The label halfway between the door's point 1 and floor point 1 is the door's offset
        // along the first wall.
        typeLength(Vector2f.ratioPoint(door.contour.get(1), floor.contour.get(1), .5f), "100");
        // The floor's first and last points must still coincide.
        assertEquals(0f, floor.contour.get(0).distanceTo(floor.contour.get(floor.contour.size() - 1)), 1e-3f);
    }

    @Test
    public void tappingADoorPicksItsType() {
        openEditor();
        Contour2D door = view.getActiveBlock().getRoomDataModel().getPlanData().getDoors().get(0);
        // A tap on the door's first point opens the door-type dialog in the container fragment.
        touch(view, onScreen(view, door.contour.get(0)), 0, 0);
        View types = editor.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment").requireView();
        types.findViewById(R.id.fragmentDoorTypeViewDoorTypeHinged).performClick();
        idle();
        types.findViewById(R.id.fragmentDoorTypeOrientationView1).performClick();
        idle();
        // Choosing a hinged door and orientation 1 sets the door's type entry to 1.1, and the
        // saved door keeps it after accept.
        assertEquals(1.1f, door.lengths.get(DoorGeometry.INDEX_TYPE), 1e-6f);

        editor.findViewById(R.id.accept_btn).performClick();
        assertEquals(1.1f, new RoomDataModel(paths[1]).getPlanData().getDoors().get(0).lengths.get(DoorGeometry.INDEX_TYPE), 1e-6f);
    }

    @Test
    public void undoTakesBackARoomSwitchThenADrag() {
        Contour2D floor = openEditor();
        float before = floor.lengths.get(1);
        touch(view, onScreen(view, floor.contour.get(2)), 40, 40);
        // The drag makes the cancel button visible.
        assertEquals(View.VISIBLE, editor.cancelButton.getVisibility());
        // Hall's floor, taken from the first hidden block.
        Contour2D hall = view.hiddenBlocks.get(0).getRooms().get(0).getPlanData().getFloor();
        // A tap at the midpoint of Hall's diagonal from point 0 to point 2 makes Hall the active
        // room.
        touch(view, onScreen(view, Vector2f.ratioPoint(hall.contour.get(0), hall.contour.get(2), .5f)), 0, 0);
        assertEquals("Hall", view.getActiveBlock().getRoomDataModel().getName());

        // Undo takes back the room switch first, and a second undo takes back the drag.
        editor.cancelButton.performClick();
        assertEquals("Kitchen", view.getActiveBlock().getRoomDataModel().getName());
        editor.cancelButton.performClick();
        assertEquals(before, view.getActiveBlock().getRoomDataModel().getPlanData().getFloor().lengths.get(1), 1e-3f);
    }
}
