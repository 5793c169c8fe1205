/*
 * Sets DEFAULT_RESULT_CODE before calling finish, so that code is the result in place when the
 * preview closes and the caller gets no image path from this button.
 */
package previewactions;

import android.view.View;

import com.alreno.arplan.room.threed.ThreedPreviewActivity;

/** The 3D preview's back button: closes it without a screenshot. */
public class BackClickListener implements View.OnClickListener {
    private final ThreedPreviewActivity activity;

    public BackClickListener(ThreedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(ThreedPreviewActivity.DEFAULT_RESULT_CODE);
        activity.finish();
    }
}
