package yv;

import android.app.Activity;

/**
 * An activity's component manager (Hilt's ActivityComponentManager): r() is the component,
 * taken from the application when it holds one (bw.b_2); b() the activity's extras holder.
 */
public final class a_2 {
    private final Activity activity;
    private final e_2 holder = new e_2();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public Object r() {
        Object application = activity.getApplication();
        if (application instanceof bw.b_2) return ((bw.b_2) application).r();
        throw new IllegalStateException("The application holds no component: " + application);
    }

    public e_2 b() {
        return holder;
    }
}
