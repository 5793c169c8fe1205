/*
 * Binds the three progress bars of the instagram_progress layout. inflate creates the layout and
 * the constructor finds each bar by id once, keeping the returned view as the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alreno.arplan.R;

/** View binding of layout instagram_progress. */
public final class InstagramProgressBinding {
    private final View root;
    public final ProgressBar firstProgressBar;
    public final ProgressBar secondProgressBar;
    public final ProgressBar thirdProgressBar;

    private InstagramProgressBinding(View root) {
        this.root = root;
        firstProgressBar = root.findViewById(R.id.first_progress_bar);
        secondProgressBar = root.findViewById(R.id.second_progress_bar);
        thirdProgressBar = root.findViewById(R.id.third_progress_bar);
    }

    /** Inflated into parent, attached to it when attachToParent is true. */
    public static InstagramProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent rather than the new layout.
        // In that case root is parent and the bars are searched for under it.
        return new InstagramProgressBinding(inflater.inflate(R.layout.instagram_progress, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
