package helpers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.R;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;

import unnamed.HeightMeasurement;
import unnamed.SelectedPlane;

/**
 * The AR screen's advice: a line of text at the top (advise_layout) about the plane being found,
 * and, once a plane is chosen, a note in the middle (advise_null_hit_rl) while the aim hits nothing
 * ("aim at the floor" / "aim at the ceiling" by the chosen plane's facing). Called on the frame
 * thread; the views change on the UI thread.
 */
public class AdviseController {
    private final Activity activity;
    private final View rootLayout;
    private final View adviseLayout;
    private final View nullHitLayout;
    private final boolean isCurvedCeiling;
    private AdviseType shownAdvise;
    private int shownNullHitText;

    public AdviseController(Activity activity, View rootLayout, View adviseLayout, View nullHitLayout, boolean isCurvedCeiling) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.adviseLayout = adviseLayout;
        this.nullHitLayout = nullHitLayout;
        this.isCurvedCeiling = isCurvedCeiling;
    }

    public AdviseType getShownAdvise() {
        return shownAdvise;
    }

    /** Shows the advice; the plane type is null while no plane is chosen. */
    public void showAdvise(AdviseType advise, Plane.Type planeType) {
        if (advise == shownAdvise) return;
        shownAdvise = advise;
        activity.runOnUiThread(() -> {
            TextView text = adviseLayout.findViewById(R.id.advise_large_tv);
            if (text != null) text.setText(advise.textId);
            adviseLayout.setVisibility(View.VISIBLE);
            rootLayout.requestLayout();
        });
    }

    public void hide() {
        shownAdvise = null;
        shownNullHitText = 0;
        activity.runOnUiThread(() -> {
            adviseLayout.setVisibility(View.GONE);
            nullHitLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Each frame: with a chosen plane and no hit, the null-hit note tells where to aim; a hit
     * hides it.
     */
    public void update(SelectedPlane selectedPlane, RoomAR room, HeightMeasurement height, Pose hitPose,
                       ARBaseActivity.PlaneSelection selection) {
        int textId = 0;
        if (selection == ARBaseActivity.PlaneSelection.SELECTED && hitPose == null) {
            if (selectedPlane == null || selectedPlane.plane == null) textId = R.string.null_hit_general_advise;
            else if (selectedPlane.isFacingDown()) textId = R.string.null_hit_ceiling_selected;
            else textId = R.string.null_hit_floor_selected;
        }
        if (textId == shownNullHitText) return;
        shownNullHitText = textId;
        final int shown = textId;
        activity.runOnUiThread(() -> {
            if (shown == 0) {
                nullHitLayout.setVisibility(View.GONE);
                return;
            }
            TextView text = nullHitLayout.findViewById(R.id.advise_tv);
            if (text != null) text.setText(shown);
            nullHitLayout.setVisibility(View.VISIBLE);
        });
    }
}
