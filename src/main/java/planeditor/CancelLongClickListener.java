package planeditor;

import android.view.View;

import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;

/** A long press on cancel offers to restore the original plan. */
public class CancelLongClickListener implements View.OnLongClickListener {
    private final PlanEditorActivity activity;

    public CancelLongClickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        PlanEditorActivity.Companion.askRestoreOriginal(activity);
        return true;
    }
}
