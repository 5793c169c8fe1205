package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import com.alreno.arplan.presentation.ui.main.MainActivity;

/** The activity's "androidx:appcompat" saved state: it keeps nothing of its own. */
public final class ActivitySavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final MainActivity activity;

    public ActivitySavedStateProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
