/*
 * Passes the given generated message straight to ForwardingHandle and adds no behaviour of its
 * own.
 */
package unnamed;

public final class HandleWrapper extends ForwardingHandle {
    public HandleWrapper(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
