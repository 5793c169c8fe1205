/*
 * Supplies a long whose source depends on a kind byte. Kind 0 resolves a node's value through a
 * chain of its own state, then an override local, then a fallback local's flags. Every other kind
 * just reads a held LongHolder.
 */
package unnamed;

public final class LongValueSupplier implements LongProducer {
    public final byte kind;
    public final Object source;

    public LongValueSupplier(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final long produce() {
        byte kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                ValueNode node = (ValueNode) source;
                long k = ((LongHolder) node.state.value).value;
                // 16 marks an unset value
                if (k != (16)) return k;

                // Consulted only when the node's own value is unset, and skipped if no override is
                // present.
                LongOverride override = (LongOverride) NodeLocals.read(node, OverrideLocal.KEY);
                if (override != null) {
                    k = override.value;
                    if (k != (16)) return k;
                }
                // Last resort, reached when both earlier values are unset. Unlike the override,
                // this read is not null-checked.
                return ((CacheFlags) NodeLocals.read(node, FallbackLocal.KEY)).flags;

            default:
                return ((LongHolder) source).value;
        }
    }
}
