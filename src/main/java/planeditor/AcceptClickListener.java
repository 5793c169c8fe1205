package planeditor;

import android.view.View;

import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;

/** The plan editor's accept button: finishes the editing (asking to save pending edits). */
public class AcceptClickListener implements View.OnClickListener {
    private final PlanEditorActivity activity;

    public AcceptClickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlanEditorActivity.Companion.onAcceptMeasure(activity);
    }
}
