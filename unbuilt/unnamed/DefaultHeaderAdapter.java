/*
 * Wraps a generated message header and passes it unchanged to the ForwardingHeader constructor.
 */
package unnamed;

public final class DefaultHeaderAdapter extends ForwardingHeader {

    public DefaultHeaderAdapter(GeneratedMessageBase realHeader) {
        super(realHeader);
    }
}
