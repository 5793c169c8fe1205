package statehandles;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the view-model creation extras of an activity's retained component
 * (Hilt's SavedStateHandleHolder). Invalid until extras were set.
 */
public final class CreationExtrasHolder {
    public CreationExtras extras;

    public boolean isInvalid() {
        return extras == null;
    }
}
