/*
 * Passes a BaseMessage unchanged to the ForwardingRequest constructor.
 */
package unnamed;

public final class RequestWrapper extends ForwardingRequest {
    public RequestWrapper(BaseMessage baseMessage) {
        super(baseMessage);
    }
}
