/*
 * Routes each view model request by class name: if the name is in the keys' set, the Hilt factory
 * builds it; otherwise the delegate factory does. Both get the same creation extras.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/** View models whose class the component knows come from it; the others from the activity's default factory. */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelKeyMap keys;
    public final ViewModelProvider.Factory delegateFactory;
    public final ViewModelProvider.Factory hiltFactory;

    public HiltViewModelFactory(ViewModelKeyMap keys, ViewModelProvider.Factory delegateFactory, ViewModelProvider.Factory hiltFactory) {
        this.keys = keys;
        this.delegateFactory = delegateFactory;
        this.hiltFactory = hiltFactory;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // The match is on the exact class name, so a subclass whose own name isn't listed goes to
        // the delegate.
        if (keys.keys.contains(modelClass.getName())) {
            return hiltFactory.create(modelClass, extras);
        }
        return delegateFactory.create(modelClass, extras);
    }
}
