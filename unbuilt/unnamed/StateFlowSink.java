/*
 * Collector that stores each emitted value into a shared AtomicReference and returns nr9.a.
 * Equality and hashing go through a d8 reference to AtomicReference.set, built anew on every call,
 * so sinks are compared by that delegate rather than by identity.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StateFlowSink implements qc3, xl3 {

    public final AtomicReference reference;

    public StateFlowSink(AtomicReference reference) {
        this.reference = reference;
    }

    @Override
    public final Object emit(Object obj, ko1 continuation) {
        // A value that is not a StateValue throws ClassCastException before the reference changes.
        StateValue stateValue = (StateValue) obj;
        this.reference.set(stateValue);
        return nr9.a;
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof qc3) && (obj instanceof xl3)) {
            return getFunctionDelegate().equals(((xl3) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final pl3 getFunctionDelegate() {
        return new d8(2, this.reference, AtomicReference.class, "set", "set(Ljava/lang/Object;)V", 4);
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
