/*
 * Pairs a final value with metadata that is read from the source once, at construction. The
 * metadata can be reassigned later; the value cannot.
 */
package unnamed;

public final class TaggedValue3 implements ValueWithMetadata {
    public final Object value;
    public ValueMetadata metadata;

    public TaggedValue3(Object value, MetadataSource source) {
        this.value = value;
        this.metadata = source.metadata;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final ValueMetadata getMetadata() {
        return metadata;
    }
}
