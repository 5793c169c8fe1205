/*
 * Listens for dropdown selections and, when a real item is selected, clears list-selection hiding
 * on the host's c field if that field is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DropdownSelectionListener implements AdapterView.OnItemSelectedListener {
    public final kx4 host;

    public DropdownSelectionListener(kx4 host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {

        // -1 is AdapterView.INVALID_POSITION, and in that case nothing is changed.
        if (i != -1) {
            xo2 listPopup = this.host.c;

            if (listPopup != null) {
                listPopup.setListSelectionHidden(false);
            }
        }
    }
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
