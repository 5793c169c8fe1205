package unnamed;

/** An activity's component: the application's component, the retained one, and the view model keys it can make. */
public final class ActivityEntryPointComponent implements ActivityEntryPoint {
    public final Object singletonComponent;
    public final Object retainedComponent;

    public ActivityEntryPointComponent(Object singletonComponent, Object retainedComponent) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }

    public ViewModelKeyMap getViewModelKeys() {
        return new ViewModelKeyMap();
    }
}
