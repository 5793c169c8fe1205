package componentmanagers;

import androidx.activity.ComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import statehandles.CreationExtrasHolder;

/**
 * An activity's component manager (Hilt's ActivityComponentManager): the component comes from
 * the application when it supplies components; the extras holder lives as long as the activity.
 */
public final class ActivityComponentHolder {
    private final ComponentActivity activity;
    private final CreationExtrasHolder stateHolder = new CreationExtrasHolder();

    public ActivityComponentHolder(ComponentActivity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        Object application = activity.getApplication();
        if (application instanceof GeneratedComponentManager) return ((GeneratedComponentManager<?>) application).generatedComponent();
        throw new IllegalStateException("The application supplies no component: " + application);
    }

    public CreationExtrasHolder getStateHolder() {
        return stateHolder;
    }
}
