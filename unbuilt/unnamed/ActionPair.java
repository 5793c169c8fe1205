/*
 * Pairs a scope key with a one-argument callback, both held as immutable fields.
 */
package unnamed;

public final class ActionPair {
    public final ScopeKey scope;
    public final Callback1 action;

    public ActionPair(ScopeKey scope, Callback1 action) {
        this.scope = scope;
        this.action = action;
    }
}
