/*
 * Serializes and deserializes StartProjectRoute as a structure with one nullable string element,
 * projectId. Both directions use a single shared descriptor built in the static initializer.
 * serialize writes the element only when it is non-null or the encoder asks for defaults.
 * deserialize reads elements until the decoder signals the end, recording which ones were present.
 */
package unnamed;

public final class StartProjectRouteSerializer implements ObjectSerializer {
    public static final StartProjectRouteSerializer INSTANCE;
    private static final DescriptorSpec descriptor;

    static {
        StartProjectRouteSerializer obj = new StartProjectRouteSerializer();
        INSTANCE = obj;
        GeneratedDescriptorSpec generatedDescriptor = new GeneratedDescriptorSpec("com.alreno.arplan.presentation.navigation.StartProjectRoute", obj, 1);
        generatedDescriptor.addElement("projectId", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final void serialize(OutputEncoder encoder, Object obj) {
        StartProjectRoute value = (StartProjectRoute) obj;
        String projectId = value.projectId;
        DescriptorSpec serialDesc = descriptor;
        ArrayEncoder output = encoder.beginStructure(serialDesc);
        // A null projectId is left out unless the encoder requests default values, so a null id is
        // normally absent from the output.
        if (output.shouldEncodeElementDefault(serialDesc) || projectId != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringValueSerializer.INSTANCE, projectId);
        }
        output.endStructure(serialDesc);
    }

    @Override
    public final Object deserialize(InputDecoder decoder) {
        DescriptorSpec serialDesc = descriptor;
        ValueDecoder input = decoder.beginStructure(serialDesc);
        // Bit 0 of seenMask is set when projectId appears in the input, and the mask is passed to
        // the StartProjectRoute constructor along with the value.
        int reading = 1;
        int seenMask = 0;
        Object obj = null;
        while (reading != 0) {
            int decodeElementIndex = input.decodeElementIndex(serialDesc);
            // Index -1 from decodeElementIndex ends the loop; any index other than 0 is reported
            // through throwUnknownField.
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                obj = input.decodeSerializableElement(serialDesc, 0, NavGraphUtilsKt.nullable(StringValueSerializer.INSTANCE), obj);
                seenMask = 1;
            } else {
                SerializationErrors.throwUnknownField(decodeElementIndex);
                return null;
            }
        }
        input.endStructure(serialDesc);
        return new StartProjectRoute(seenMask, (String) obj);
    }

    @Override
    public final ValueSerializer[] getChildSerializers() {
        return new ValueSerializer[]{NavGraphUtilsKt.nullable(StringValueSerializer.INSTANCE)};
    }

    @Override
    public final DescriptorSpec getDescriptor() {
        return descriptor;
    }
}
