package uo;

import android.view.View;

import com.alreno.arplan.pdf.RoomWallsPreviewActivity;

/** Back on the unfolded walls preview: leaves without a result. */
public final class RoomWallsBackListener implements View.OnClickListener {
    private final RoomWallsPreviewActivity activity;

    public RoomWallsBackListener(RoomWallsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(RoomWallsPreviewActivity.NO_RESULT);
        activity.finish();
    }
}
