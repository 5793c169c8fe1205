/*
 * Click handler that closes the unfolded walls preview with RESULT_OK, returning the path of the
 * JSON file that holds the walls view's current matrix and size.
 */
package uo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alreno.arplan.pdf.RoomWallsPreviewActivity;

/** OK on the unfolded walls preview: returns the chosen frame. */
public final class RoomWallsOkListener implements View.OnClickListener {
    private final RoomWallsPreviewActivity activity;

    public RoomWallsOkListener(RoomWallsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent res = new Intent();
        // The caller reads the file path under this exact extra key; save writes the JSON file
        // before finish runs.
        res.putExtra("walls transformation key", PreviewTransformation.save(activity.wallsView, activity.wallsView.getmMatrix()));
        activity.setResult(Activity.RESULT_OK, res);
        activity.finish();
    }
}
