package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alreno.arplan.presentation.ui.main.MainActivity;

/** Kind 1 marks the activity injected once its context is there (it has no injected fields); kind 0 has nothing to do for a ComponentActivity. */
public final class ActivityContextListener implements OnContextAvailableListener {
    public final MainActivity activity;
    public final byte kind;

    public ActivityContextListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (kind == 1 && !activity.injected) {
            activity.injected = true;
            activity.generatedComponent();
        }
    }
}
