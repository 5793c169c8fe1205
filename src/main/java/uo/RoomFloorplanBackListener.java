/*
 * Click handler that closes the floor plan preview activity with its NO_RESULT code, so the caller
 * receives no frame path; setResult runs before finish so the code is delivered.
 */
package uo;

import android.view.View;

import com.alreno.arplan.pdf.RoomFloorplanPreviewActivity;

/** Back on the floor plan preview: leaves without a result. */
public final class RoomFloorplanBackListener implements View.OnClickListener {
    private final RoomFloorplanPreviewActivity activity;

    public RoomFloorplanBackListener(RoomFloorplanPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(RoomFloorplanPreviewActivity.NO_RESULT);
        activity.finish();
    }
}
