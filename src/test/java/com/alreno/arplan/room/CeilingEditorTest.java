/*
 * Follows a curved-ceiling room from the plan editor, reached the way it is after measuring, into
 * the ceiling editor, and checks the saved ceiling area. The test writes a flat file and a room
 * file with RoomProjects and renames the room through the first dialog. Accepting the plan then
 * yields the ceiling editor's intent, and the test selects the ceiling points above the four floor
 * corners. The area of that polygon must equal the room's width times depth, both in the editor
 * and in the room file read back.
 */
package com.alreno.arplan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;
import com.alreno.math.Vector2f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ps.CeilingPoint;

/**
 * After measuring a room with a curved ceiling: the plan editor asks the room's name, then opens
 * the ceiling editor, where the picked ceiling points make a polygon whose area is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CeilingEditorTest {

    @Test
    public void renameThenPickCeilingPointsAndSaveTheirArea() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // paths[0] is the flat file and paths[1] the room file, as the extras below pass them.
        String[] paths = RoomProjects.write(main);
        // as GeneratePlanTask opens the plan editor after measuring
        Intent measured = new Intent(main, PlanEditorActivity.class).putExtra("Room path", paths[1]).putExtra("Flat path", paths[0])
                .putExtra("came from", "ARMainActivity").putExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", true);
        PlanEditorActivity plan = Robolectric.buildActivity(PlanEditorActivity.class, measured).setup().get();
        // Runs the looper so the naming dialog is showing before its text field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        PlanEditorTest.editText(((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView()).setText("Attic");
        PlanEditorTest.okLatestDialog();
        assertEquals("Attic", new RoomDataModel(paths[1]).getName());

        plan.findViewById(R.id.accept_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The plan editor starts the ceiling editor for a result; that intent is replayed into a
        // new activity.
        Intent sent = shadowOf(plan).getNextStartedActivityForResult().intent;
        CeilingEditorActivity ceiling = Robolectric.buildActivity(CeilingEditorActivity.class, sent).setup().get();

        // edit: pick the ceiling points above the four floor corners, close the polygon, save
        ceiling.editButtonLayout.performClick();
        java.util.List<Vector2f> floor = ceiling.roomDataModel.getPlanData().getFloor().contour;
        // the walls' top corners stand above the floor's corners
        for (CeilingPoint p : ceiling.planEditor.planPoints) {
            boolean above = false;
            // The floor contour's y is matched against the point's z, using a tolerance of 1e-3 on
            // the summed coordinate differences.
            for (Vector2f f : floor) above |= Math.abs(p.position.x - f.x) + Math.abs(p.position.z - f.y) < 1e-3f;
            assertTrue(above);
        }
        // For each of the first four floor corners, toggles the first not-yet-selected point above
        // it; the break keeps it to one point per corner.
        for (int i = 0; i < 4; i++)
            for (CeilingPoint p : ceiling.planEditor.planPoints)
                if (!p.selected && Math.abs(p.position.x - floor.get(i).x) + Math.abs(p.position.z - floor.get(i).y) < 1e-3f) {
                    ceiling.planEditor.togglePoint(p);
                    break;
                }
        // The first Continue closes the polygon, and the area then equals W × D.
        ceiling.continueButton.performClick();
        assertEquals(RoomProjects.W * RoomProjects.D, ceiling.planEditor.area(), 1e-3f);
        // The second Continue saves; a dialog shown after saving, if there is one, is confirmed.
        ceiling.continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) PlanEditorTest.okLatestDialog();

        // Read back from the room file, with a looser tolerance than the check made in the editor.
        assertEquals(RoomProjects.W * RoomProjects.D, new RoomDataModel(paths[1]).getPlanData().getCeilingArea(), 1e-2f);
    }
}
