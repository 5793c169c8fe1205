/*
 * Writer singleton that rejects every write by throwing the exception that
 * Attributes.unexpectedValue builds for the first argument.
 */
package unnamed;

public final class UnsupportedAdapter implements Writer2 {
    public static final UnsupportedAdapter INSTANCE = new UnsupportedAdapter();

    static {
        FieldDescriptorFactory.named("clsId");
    }

    @Override
    public final void write(Object obj, Object obj2) {
        throw Attributes.unexpectedValue(obj);
    }
}
