/*
 * Passes a change pair to its listener only while the owner's activeSubscription still holds this
 * subscription, so a replaced subscription stops passing changes.
 */
package unnamed;

public final class StateSubscription {

    public final StateHolder owner;
    public final EventSink2 listener;

    public StateSubscription(StateHolder owner, EventSink2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void notifyChange(ErrorInfo errorInfo, ErrorInfo errorInfo2) {
        if (EqualityUtilsKt.areEqual(this.owner.activeSubscription.get(), this)) {
            this.listener.swap(errorInfo, errorInfo2);
        }
    }
}
