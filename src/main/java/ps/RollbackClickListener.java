/*
 * On a click, takes back one point selection through the editor's rollback, ends point selection
 * once the list is empty, and then redraws the overlay.
 */
package ps;

import android.view.View;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

/** Unselects the last selected ceiling point; the button goes when none is left. */
public class RollbackClickListener implements View.OnClickListener {
    private final CeilingEditorActivity activity;

    public RollbackClickListener(CeilingEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CeilingPlanEditor editor = activity.planEditor;
        editor.rollback();
        if (editor.selectedPoints.isEmpty()) {
            activity.pointSelectionActive = false;
            activity.hideRollbackButton();
        }
        // The overlay redraws even when points remain, so the removed selection stops showing.
        if (activity.drawerController.drawerView != null) activity.drawerController.drawerView.invalidate();
    }
}
