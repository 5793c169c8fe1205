package ps;

import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

/**
 * Continue/OK. While editing: with three points or more selected it closes them into a ceiling
 * polygon; with none selected it ends the editing. Otherwise it saves the ceiling.
 */
public class ContinueClickListener implements View.OnClickListener {
    private final CeilingEditorActivity activity;

    public ContinueClickListener(CeilingEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CeilingPlanEditor editor = activity.planEditor;
        if (!activity.editing) {
            activity.firebase_event("ceiling_editor_accept");
            activity.saveCeiling();
            return;
        }
        if (editor.selectedPoints.size() >= 3) {
            editor.closePolygon();
            activity.hasUnsavedChanges = true;
            activity.pointSelectionActive = false;
            activity.hintTextView.setText(R.string.select_points);
            activity.hideRollbackButton();
            if (activity.renderer.callback != null) activity.renderer.callback.onContentChanged();
        } else if (editor.selectedPoints.isEmpty() && !editor.shapes.isEmpty()) {
            activity.hideEditor();
        }
    }
}
