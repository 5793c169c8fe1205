package yv;

import android.app.Activity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * An activity's component manager (Hilt's ActivityComponentManager): generatedComponent() is the
 * component, taken from the application when it holds one (GeneratedComponentManager); b() the activity's extras holder.
 */
public final class a_2 {
    private final Activity activity;
    private final e_2 holder = new e_2();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        Object application = activity.getApplication();
        if (application instanceof GeneratedComponentManager) return ((GeneratedComponentManager<?>) application).generatedComponent();
        throw new IllegalStateException("The application holds no component: " + application);
    }

    public e_2 b() {
        return holder;
    }
}
