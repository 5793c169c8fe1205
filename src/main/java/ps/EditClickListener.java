/*
 * Puts the ceiling editor into editing mode on a click: it drops the built shapes and the point
 * selection, resets each plan point, shows the point-selection hint and hides the edit buttons. It
 * then subscribes the overlay drawer to shape changes so that the points redraw as the user picks
 * them.
 */
package ps;

import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

import java.util.ArrayList;

/** Starts editing: the ceiling is built anew from the points the user selects. */
public class EditClickListener implements View.OnClickListener {
    private final CeilingEditorActivity activity;

    public EditClickListener(CeilingEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firebase_event("ceiling_editor_edit");
        activity.editing = true;
        activity.planEditor.shapes = new ArrayList<>();
        activity.planEditor.selectedPoints.clear();
        // Resets each point as well as clearing the editor's list, so per-point state is cleared
        // too.
        activity.planEditor.planPoints.forEach(new ResetPointConsumer());
        activity.hintTextView.setText(R.string.select_points);
        activity.hintTextView.setTranslationX(0);
        activity.hintTextView.setVisibility(View.VISIBLE);
        activity.editButtonLayout.setVisibility(View.GONE);
        activity.surfaceView.surfaceTouchListener.shapeChangeListeners.add(activity.drawerController.shapeChangeListener);
        if (activity.drawerController.drawerView != null) activity.drawerController.drawerView.invalidate();
    }
}
