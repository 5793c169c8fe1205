/*
 * Passes a parent scope and initial options straight to BaseSession.
 */
package unnamed;

public final class ScopedSession extends BaseSession {
   public ScopedSession(ParentScope parentScope, ScopeOptions initialScopeOptions) {
      super(parentScope, initialScopeOptions);
   }
}
