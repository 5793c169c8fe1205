package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreno.arplan.R;

/** View binding of layout door_type (a merge layout: door image and its caption). */
public final class DoorTypeBinding {
    private final View root;
    public final ImageView image;
    public final TextView caption;

    private DoorTypeBinding(View root) {
        this.root = root;
        image = root.findViewById(R.id.image);
        caption = root.findViewById(R.id.caption);
    }

    /** Inflated into parent and attached to it. */
    public static DoorTypeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new DoorTypeBinding(inflater.inflate(R.layout.door_type, parent, true));
    }

    public View getRoot() {
        return root;
    }
}
