package unnamed;

/**
 * View model that keeps a data source and a settings store. On construction it launches a
 * StartupJob for the given startup action in its own scope, on ContextProvider.BACKGROUND.
 */
public final class ViewModelCoroutine extends CoroutineViewModelBase {
    public final DataSource dataSource;
    public final SettingsStore settingsStore;

    public ViewModelCoroutine(DataSource dataSource, SettingsStore settingsStore, StartupAction startupAction) {
        super();
        // Each getClass call throws NullPointerException for a null argument before any field is
        // set.
        dataSource.getClass();
        settingsStore.getClass();
        startupAction.getClass();
        this.dataSource = dataSource;
        this.settingsStore = settingsStore;
        CoroutineScopeHandle scope = ViewModelScopes.scopeOf(this);
        CoroutineDispatcherRef dispatcher = DispatcherHolder.DEFAULT;
        // The job is launched once per instance and is tied to this view model's scope.
        CoroutineLauncher.launch(scope, ContextProvider.BACKGROUND, null, new StartupJob(startupAction, null, (byte) 0), 2);
    }
}
