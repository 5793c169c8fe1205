/*
 * Subclass that only passes its StateHandle to AbstractStateHandle's constructor.
 */
package unnamed;

public final class StateHandleWrapper extends AbstractStateHandle {
    public StateHandleWrapper(StateHandle stateHandle) {
        super(stateHandle);
    }
}
