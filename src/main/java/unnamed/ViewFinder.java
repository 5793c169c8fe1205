package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * androidx.viewbinding.ViewBindings.findChildViewById: the view with the id among the root's
 * descendants (not the root itself), or null.
 */
public final class ViewFinder {
    private ViewFinder() { }

    public static <T extends View> T findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
