package unnamed;

import androidx.lifecycle.ViewModelProvider;

/** Makes the view models that the component holds, from the application's and the retained component. */
public final class ViewModelFactoryBuilder implements ViewModelProvider.Factory {
    public final Object singletonComponent;
    public final Object retainedComponent;
    public final byte kind;

    public ViewModelFactoryBuilder(Object singletonComponent, Object retainedComponent, byte kind) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
        this.kind = kind;
    }
}
