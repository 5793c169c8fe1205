/*
 * Serializer for the JSON null value: writes null through a JSON encoder and, when reading,
 * accepts only a null literal and returns the shared JsonNullValue.
 */
package unnamed;

public final class JsonNullSerializer implements KSerializer {
    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();
    /**
     * One shared descriptor named for the JSON null type, of NULL_VALUE kind and with no element
     * descriptors.
     */
    public static final BuiltTypeDescriptor descriptor = DescriptorBuilders.buildDescriptor("kotlinx.serialization.json.JsonNull", DescriptorKind.NULL_VALUE, new TypeDescriptor[0]);

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        ((JsonNullValue) value).getClass();
        JsonChecks.requireJsonEncoder(encoder);
        encoder.encodeNullValue();
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        JsonChecks.requireJsonDecoder(decoder);
        // A true not-null mark means some other value is present, so decoding fails instead of
        // returning the singleton.
        if (decoder.decodeNotNullMark())
            throw new JsonParseException("Expected 'null' literal");
        return JsonNullValue.INSTANCE;
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
