/*
 * Wraps a Handle by passing it to ForwardingHandle, adding no members.
 */
package unnamed;

public final class MessageWrapper extends ForwardingHandle {
    public MessageWrapper(Handle handle) {
        super(handle);
    }
}
