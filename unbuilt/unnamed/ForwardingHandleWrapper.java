/*
 * Final subclass of ForwardingHandle that only passes the given Handle to the superclass.
 */
package unnamed;

public final class ForwardingHandleWrapper extends ForwardingHandle {
    public ForwardingHandleWrapper(Handle handle) {
        super(handle);
    }
}
