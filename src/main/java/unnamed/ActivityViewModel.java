package unnamed;

import androidx.lifecycle.ViewModel;

/** The view model that outlives the activity's configuration changes, with its creation extras. */
public final class ActivityViewModel extends ViewModel {
    public final ExtrasHolder holder;

    public ActivityViewModel(ExtrasHolder holder) {
        this.holder = holder;
    }
}
