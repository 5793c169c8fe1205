package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import com.alreno.arplan.presentation.ui.main.Hilt_MainActivity;

/** Where the activity's retained component lives: a view model of the activity's own store. */
public final class RetainedComponentManager {
    public final ViewModelStoreOwner owner;
    public final Hilt_MainActivity activity;

    public RetainedComponentManager(Hilt_MainActivity activity) {
        this.owner = activity;
        this.activity = activity;
    }
}
