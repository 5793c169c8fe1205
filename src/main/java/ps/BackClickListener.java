package ps;

import android.view.View;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

/** The ceiling editor's back arrow: same as the back key. */
public class BackClickListener implements View.OnClickListener {
    private final CeilingEditorActivity activity;

    public BackClickListener(CeilingEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
