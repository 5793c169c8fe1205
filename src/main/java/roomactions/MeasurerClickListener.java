package roomactions;

import android.view.View;

import com.alreno.arplan.room.fragments.PlanViewFragment;

/** The plan tab's ruler button: turns the plan's distance-measuring mode on or off. */
public class MeasurerClickListener implements View.OnClickListener {
    private final PlanViewFragment fragment;

    public MeasurerClickListener(PlanViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.floorPlanView == null) return;
        fragment.floorPlanView.measureMode = !fragment.floorPlanView.measureMode;
        v.setActivated(fragment.floorPlanView.measureMode);
        fragment.floorPlanView.invalidate();
    }
}
