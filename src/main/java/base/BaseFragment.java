package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the room screen's tab fragments: a one-time setup (initViews) that a fragment asks for
 * by setting initRequired before its views are made.
 */
public class BaseFragment extends Fragment {
    public boolean initRequired = false;

    /** The one-time setup; runs at most once. */
    public void initViews() {
        initRequired = false;
    }
}
