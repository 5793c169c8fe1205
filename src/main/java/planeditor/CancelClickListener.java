package planeditor;

import android.view.View;

import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;
import com.alreno.arplan.room.editor.floorplan.PlanEditorView;

/**
 * The cancel button undoes the last change: the plan before it comes off the undo stack. When the
 * stack is empty no change is pending any more and the button fades out.
 */
public class CancelClickListener implements View.OnClickListener {
    private final PlanEditorActivity activity;

    public CancelClickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlanEditorView view = activity.planEditorView;
        if (!view.undoStack.isEmpty()) {
            view.setEditedPlan(view.undoStack.pop());
            view.initEditor();
        }
        if (view.undoStack.isEmpty()) view.selectionActive = false;
        view.invalidate();
        activity.updateBackButtons();
    }
}
