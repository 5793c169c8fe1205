package planeditor;

import android.view.View;

import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;

/** The back-zoom button: animates the plan back to its unzoomed view. */
public class BackZoomClickListener implements View.OnClickListener {
    private final PlanEditorActivity activity;

    public BackZoomClickListener(PlanEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.planEditorView.zoom_back();
    }
}
