package yv;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * The view-model creation extras holder of an activity (Hilt's SavedStateHandleHolder): a() is
 * isInvalid(), b(extras) setExtras; field a holds the extras.
 */
public final class e_2 {
    public CreationExtras a;

    public boolean a() {
        return a == null;
    }

    public void b(CreationExtras extras) {
        a = extras;
    }
}
