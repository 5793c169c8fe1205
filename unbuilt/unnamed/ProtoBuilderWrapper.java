/*
 * Forwarding builder that passes the given WrappedBuilder to its base class unchanged.
 */
package unnamed;

public final class ProtoBuilderWrapper extends ForwardingBuilder {

    public ProtoBuilderWrapper(WrappedBuilder fallback) {
        super(fallback);
    }
}
