/*
 * Passes a generated request message to ForwardingMessage and adds nothing else.
 */
package unnamed;

public final class ClientRequestWrapper extends ForwardingMessage {
	public ClientRequestWrapper(GeneratedMessageBase request) {
		super(request);
	}
}
