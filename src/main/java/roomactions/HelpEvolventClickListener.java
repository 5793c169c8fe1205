/*
 * On a click, opens a dialog with the evolvent help text and one OK button; the button's listener
 * is null, so the button only closes the dialog.
 */
package roomactions;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alreno.arplan.R;
import com.alreno.arplan.room.fragments.WallsEvolventViewFragment;

/** The walls tab's help button: explains the unrolled walls view. */
public class HelpEvolventClickListener implements View.OnClickListener {
    private final WallsEvolventViewFragment fragment;

    public HelpEvolventClickListener(WallsEvolventViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.room_help_evolvent)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
