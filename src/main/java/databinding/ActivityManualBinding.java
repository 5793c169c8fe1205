/*
 * Holds the views of the manual screen. inflate creates the layout with no parent, and the private
 * constructor looks up each view by id once. It wraps the included chooser in its own binding, so
 * callers reach views through fields instead of repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alreno.arplan.R;
import com.alreno.arplan.instruction.InstagramProgressView;

/** View binding of layout activity_manual. */
public final class ActivityManualBinding {
    private final View root;
    public final ViewPager2 viewPager;
    public final InstagramProgressView instagramProgressView;
    public final View cardLayout;
    public final View cardButtonContainer;
    public final TextView titleView;
    public final ImageView arrowImage;
    public final Button startButton;
    public final ManualChooserBinding manualChooser;

    private ActivityManualBinding(View root) {
        this.root = root;
        // findViewById returns null for an id that is absent from the layout, and the field then
        // holds null.
        viewPager = root.findViewById(R.id.view_pager);
        instagramProgressView = root.findViewById(R.id.instagram_progress_view);
        cardLayout = root.findViewById(R.id.card_layout);
        cardButtonContainer = root.findViewById(R.id.card_button_container);
        titleView = root.findViewById(R.id.title_view);
        arrowImage = root.findViewById(R.id.arrow_image);
        startButton = root.findViewById(R.id.start_button);
        // The chooser's root is found here, and ManualChooserBinding looks up its children inside
        // it.
        manualChooser = new ManualChooserBinding(root.findViewById(R.id.manual_chooser));
    }

    public static ActivityManualBinding inflate(LayoutInflater inflater) {
        // With no parent and no attaching, the caller must place getRoot() itself, for example
        // with setContentView.
        return new ActivityManualBinding(inflater.inflate(R.layout.activity_manual, null, false));
    }

    public View getRoot() {
        return root;
    }
}
