/*
 * Builds one navigation back-stack entry from a NavEntryParams by copying its destination,
 * arguments, view model, route id and saved state into fields. It also creates a saved-state
 * controller and a ServiceBinder lifecycle registry for the entry, which starts in the INITIALIZED
 * state. Callers change currentState or maxState and then call updateLifecycleState. On its first
 * call that method attaches and restores saved state, and on every call it pushes the lower of the
 * two states to the registry.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;

public final class BackStackEntryCore {
    public final NavEntryParams state;
    public final NavDestination destination;
    public final Bundle arguments;
    public final NavViewModel viewModel;
    public final String routeId;
    public final Bundle savedState;
    public final SavedStateController savedStateController;
    public LifecycleState maxState;
    public LifecycleState currentState;
    public final ServiceBinder lifecycleRegistry;
    public final PaywallComponents viewModelLazy;

    public final EntryStateViewModel savedStateViewModel;

    public boolean savedStateInitialized;

    public BackStackEntryCore(NavEntryParams navEntryParams) {
        this.state = navEntryParams;
        this.destination = navEntryParams.destination;

        this.arguments = navEntryParams.arguments;
        this.maxState = navEntryParams.maxState;
        this.viewModel = navEntryParams.viewModel;
        this.routeId = navEntryParams.routeId;
        this.savedState = navEntryParams.savedState;
        this.savedStateController = new SavedStateController(new SavedStateRegistryHolder(navEntryParams, new DispatchCallable(navEntryParams, (byte)25)));
        PaywallComponents stateViewModelLazy = new PaywallComponents(new ViewModelInitializer((byte)3));
        this.lifecycleRegistry = new ServiceBinder(navEntryParams, true);
        this.currentState = LifecycleState.INITIALIZED;
        // Only this first PaywallComponents has its value read in the constructor; the value of
        // viewModelLazy is not read here.
        this.savedStateViewModel = (EntryStateViewModel) stateViewModelLazy.getValue();
        this.viewModelLazy = new PaywallComponents(new ViewModelInitializer((byte)4));

    }

    /**
     * Returns null when no arguments were given. Otherwise it returns a fresh Bundle filled with
     * putAll, so callers adding or removing keys do not alter the stored arguments.
     */
    public final Bundle getArgumentsCopy() {
        Bundle bundle = this.arguments;
        if (bundle == null) {
            return null;
        }
        Bundle bundleCreate = BundleFactory.create(Arrays.copyOf(new AttributeEntry[0], 0));
        bundleCreate.putAll(bundle);
        return bundleCreate;
    }

    public final void updateLifecycleState() {
        // The attach-and-restore block runs only once per entry. The flag is set before restoring,
        // so every later call goes straight to the state update.
        if (!this.savedStateInitialized) {
            SavedStateController savedStateController = this.savedStateController;
            savedStateController.registry.performAttach();
            this.savedStateInitialized = true;
            if (this.viewModel != null) {
                SavedStateSupport.attach(this.state);
            }
            savedStateController.restoreState(this.savedState);
        }
        // The registry gets whichever state has the lower ordinal, which caps currentState at
        // maxState. For example, a maxState with ordinal 2 and a currentState with ordinal 4
        // pushes maxState.
        int iOrdinal = this.maxState.ordinal();
        int iOrdinal2 = this.currentState.ordinal();
        ServiceBinder serviceBinder = this.lifecycleRegistry;
        if (iOrdinal < iOrdinal2) {
            serviceBinder.updateState(this.maxState);
        } else {
            serviceBinder.updateState(this.currentState);
        }
    }

    @Override
    public final String toString() {
        return ReflectionSupport.getOrCreateKotlinClass(NavEntryParams.class).getSimpleName() + "(" + this.routeId + ")" + " destination=" + this.destination;
    }
}
