package xv;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt's DefaultViewModelFactories.getActivityFactory: these activities have no Hilt view
 * models, so the activity's own factory serves.
 */
public final class a_2 {
    private a_2() { }

    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return delegate;
    }
}
