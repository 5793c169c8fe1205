/*
 * Builds the activity's view model from the creation extras that the view model provider passes
 * in.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/** Kind 0: makes the activity's retained view model, which holds its creation extras. */
public final class RetainedComponentFactory implements ViewModelProvider.Factory {
    public final Object activity;
    public final byte kind;

    public RetainedComponentFactory(Object activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Whatever modelClass is asked for, an ActivityViewModel holding the extras (holder kind
        // 9) is built, and cast throws ClassCastException when modelClass cannot hold it.
        return modelClass.cast(new ActivityViewModel(new ExtrasHolder(extras, (byte) 9)));
    }
}
