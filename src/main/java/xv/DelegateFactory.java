package xv;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt's DefaultViewModelFactories.getActivityFactory: these activities have no Hilt view
 * models, so the activity's own factory serves.
 */
public final class DelegateFactory {
    private DelegateFactory() { }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return delegate;
    }
}
