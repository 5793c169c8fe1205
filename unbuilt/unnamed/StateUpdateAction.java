/*
 * Action that, when invoked, writes a new updater, scope, clock and reset flag into the m99 store
 * it holds. Unless reset is set, it first cancels and clears any pending cancelable on the store's
 * current scope, then returns nr9.a.
 */
package unnamed;

public final class StateUpdateAction implements wk3 {
    public final pi9 owner;

    public final m99 store;

    public final tu3 updater;

    public final g31 scope;

    public final pc2 immediateClock;

    public final boolean reset;

    public StateUpdateAction(pi9 owner, m99 store, tu3 updater, g31 scope, kj0 dispatcher, pc2 immediateClock, boolean reset) {
        this.owner = owner;
        this.store = store;
        this.updater = updater;
        this.scope = scope;
        this.immediateClock = immediateClock;
        this.reset = reset;
    }

    @Override
    public final Object invoke() {
        // Throws NullPointerException here if owner is null, before the store is touched.
        this.owner.getClass();
        m99 composition = this.store;
        boolean resetOptions = this.reset;
        // Without a reset, a pending cancelable is cancelled with a null cause and cleared before
        // the new settings are written; a null scope or cancelable is skipped.
        if (!resetOptions) {
            d69 scope = composition.e.a;
            if (scope != null) {
                CancelableState cancel = scope.u;
                if (cancel != null) {
                    cancel.a(null);
                    scope.u = null;
                }
            }
        }
        composition.j = this.updater;
        composition.h = this.scope;
        composition.c = this.immediateClock;
        composition.i = this.reset;
        return nr9.a;
    }
}
