/*
 * Binds the chooser panel of the manual screen from a view that was already inflated, finding its
 * background, exit button and the two room choices by id.
 */
package databinding;

import android.view.View;

import com.alreno.arplan.R;

/** View binding of layout manual_chooser (included in activity_manual). */
public final class ManualChooserBinding {
    private final View root;
    public final View background;
    public final View exitButton;
    public final View simpleRoomLayout;
    public final View curvedCeilingLayout;

    /**
     * Public so ActivityManualBinding can wrap the chooser view it found; every lookup searches
     * only within root.
     */
    public ManualChooserBinding(View root) {
        this.root = root;
        background = root.findViewById(R.id.background);
        exitButton = root.findViewById(R.id.exit_button);
        simpleRoomLayout = root.findViewById(R.id.simple_room_layout);
        curvedCeilingLayout = root.findViewById(R.id.curved_ceiling_layout);
    }

    public View getRoot() {
        return root;
    }
}
