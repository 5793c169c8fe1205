/*
 * Pairs any payload with a one-byte kind tag, both fixed at construction.
 */
package unnamed;

public final class TaggedValue {
    public final byte kind;
    public final Object payload;

    public TaggedValue(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
