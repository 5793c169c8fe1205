/*
 * Gives each view model one coroutine scope, stored as a tag under JOB_KEY. getOrCreateScope
 * checks the tag under a global lock, so callers going through it build one scope per view model.
 * A new scope combines the main dispatcher with a fresh holder. When no main dispatcher is
 * available, it uses an empty context instead.
 */
package unnamed;

public abstract class ViewModelScopes {
    private static final String JOB_KEY = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY";
    public static final ProfileHelpers LOCK = new ProfileHelpers((byte) 27);

    public static final ViewModelScope getOrCreateScope(BaseViewModel baseViewModel) {
        ViewModelScope viewModelScope;
        baseViewModel.getClass();
        synchronized (LOCK) {
            viewModelScope = (ViewModelScope) baseViewModel.getTag(JOB_KEY);
            if (viewModelScope == null) {
                CoroutineContext coroutineContext = DispatchersHolder.EMPTY;
                try {
                    DefaultScheduler defaultScheduler = CoroutineDispatchers.DEFAULT;
                    coroutineContext = MainDispatcherHolder.INSTANCE.dispatcher;
                } catch (DispatcherUnavailableException | IllegalStateException e) {
                    // No main dispatcher available: keep the empty context.
                }
                viewModelScope = new ViewModelScope(coroutineContext.plus(SharedHelpers2.createEmptyHolder()));
                baseViewModel.setTagIfAbsent(JOB_KEY, viewModelScope);
            }
        }
        return viewModelScope;
    }
}
