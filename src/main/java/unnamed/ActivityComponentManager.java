/*
 * Builds an activity's entry-point component on the first request and returns that same instance
 * afterwards. The component pairs the application's component with the extras holder.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import com.alreno.arplan.presentation.ui.main.Hilt_MainActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/** An activity's component manager: its component joins the application's and the retained one. */
public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    public final Hilt_MainActivity activity;
    public final RetainedComponentManager retainedManager;
    public ExtrasHolder extrasHolder;
    private ActivityEntryPointComponent component;

    public ActivityComponentManager(Hilt_MainActivity activity) {
        this.activity = activity;
        this.retainedManager = new RetainedComponentManager(activity);
    }

    @Override
    public synchronized Object generatedComponent() {
        // The null check runs inside the synchronized method, so the component is made only once.
        // Whatever extrasHolder holds at that first call is kept.
        if (component == null) {
            // The application must implement ComponentProvider, or this cast throws
            // ClassCastException.
            Object singleton = ((ComponentProvider) activity.getApplication()).getComponent();
            component = new ActivityEntryPointComponent(singleton, extrasHolder);
        }
        return component;
    }
}
