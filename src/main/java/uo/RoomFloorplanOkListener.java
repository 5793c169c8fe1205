/*
 * Click handler that saves the floor plan view's current matrix and size through
 * PreviewTransformation.save and hands the returned JSON file path to the activity's
 * finishWithResult.
 */
package uo;

import android.view.View;

import com.alreno.arplan.pdf.RoomFloorplanPreviewActivity;

/** OK on the floor plan preview: returns the chosen frame. */
public final class RoomFloorplanOkListener implements View.OnClickListener {
    private final RoomFloorplanPreviewActivity activity;

    public RoomFloorplanOkListener(RoomFloorplanPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(PreviewTransformation.save(activity.floorPlanView, activity.floorPlanView.getmMatrix()));
    }
}
