package utils;

import android.view.View;

import com.alreno.arplan.ARMainActivity;
import com.alreno.arplan.R;
import com.alreno.arplan.utils.AlrenoToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The first steps of an AR session: the floor-finding ring and the note to point the camera at
 * the floor. steps are the parts still to show; start() shows them, skip() drops them and leaves
 * only the ring.
 */
public class OnboardingController {
    private final ARMainActivity activity;
    private final boolean isCurvedCeiling;
    public List<Runnable> steps = new ArrayList<>();
    public boolean isStarted;

    public OnboardingController(ARMainActivity activity, boolean isCurvedCeiling) {
        this.activity = activity;
        this.isCurvedCeiling = isCurvedCeiling;
        steps.add(() -> activity.recognitionProgressView.setVisibility(View.VISIBLE));
        steps.add(() -> AlrenoToast.showNewToast(activity, R.string.start_planes_detection));
    }

    public void start() {
        isStarted = true;
        if (steps == null) return;
        for (Runnable step : steps) step.run();
        steps.clear();
    }

    public void skip() {
        if (steps != null) steps.clear();
        activity.recognitionProgressView.setVisibility(View.VISIBLE);
    }
}
