/*
 * Stateless singleton serializer that writes any Number as a float and reads a float back as a
 * boxed Float, described as "kotlin.Float" with the FLOAT kind.
 */
package unnamed;

public final class FloatSerializer implements ValueSerializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();

    public static final NamedTypeDescriptor descriptor = new NamedTypeDescriptor("kotlin.Float", ValueKind.FLOAT);

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // A Double or Long is narrowed by floatValue, so precision can be lost, and a value that
        // is not a Number throws ClassCastException.
        Number number = (Number) value;
        encoder.encodeFloat(number.floatValue());
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return Float.valueOf(decoder.decodeFloat());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
