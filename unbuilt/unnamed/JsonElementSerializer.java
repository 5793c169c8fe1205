/*
 * Serializes any JsonElement by checking its concrete type and handing it to the object, array or
 * primitive serializer. It deserializes by asking a JSON decoder to read one element. Both
 * directions require a JSON-specific encoder or decoder. The descriptor is one static instance
 * built once and returned on every call.
 */
package unnamed;

public final class JsonElementSerializer implements KSerializer {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
    public static final ElementDescriptor descriptor = AuthError.buildDescriptor("kotlinx.serialization.json.JsonElement", SerialKinds.kind, new SerialDescriptor[0], new DescriptorInitializer((byte)16));

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object j) {
        JsonElement value = (JsonElement) j;
        // getClass throws a NullPointerException on a null value before the encoder is checked.
        value.getClass();
        JsonHelpers.verifyJsonEncoder(encoder);
        if(value instanceof JsonObject) {
            encoder.encodeSerializableValue(JsonObjectSerializer.INSTANCE, value);
            return;
        }

        if(value instanceof JsonArray) {
            encoder.encodeSerializableValue(JsonArraySerializer.INSTANCE, value);
            return;
        }

        if(value instanceof JsonPrimitive) {
            encoder.encodeSerializableValue(JsonPrimitiveSerializer.INSTANCE, value);
            return;
        }

        // Reached only by a JsonElement that is none of the three subtypes tested above.
        DebugLog.fail();
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return JsonHelpers.asJsonDecoder(decoder).decodeJsonElement();
    }
}
