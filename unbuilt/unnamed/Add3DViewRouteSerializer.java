/*
 * Serializes and deserializes the Add3DViewRoute navigation destination as a four-element
 * structure: three required strings followed by a nullable, optional view id. The static
 * initializer builds the shared instance and its descriptor. deserialize reads elements in
 * whatever order the decoder reports them and records each one in a bitmask, while serialize
 * writes them in index order. childSerializers lists the per-element serializers in the same order
 * as the descriptor.
 */
package unnamed;

public final class Add3DViewRouteSerializer implements ObjectSerializer {
    public static final Add3DViewRouteSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = Add3DViewRouteSerializer.descriptor;
        ValueDecoder input = decoder.beginStructure(descriptor);
        boolean reading = true;
        // Bit i is set once element i has been read. For example, reading only projectId and
        // rowKind gives 1 | 4 = 5, and that mask is passed to the route constructor along with the
        // values.
        int seen = 0;
        String projectId = null;
        String rowId = null;
        String rowKind = null;
        String viewId = null;
        while (reading) {
            // Indices come from the decoder rather than from position, so elements may arrive in
            // any order; -1 means the structure has no more elements.
            int index = input.decodeElementIndex(descriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    projectId = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    rowId = input.decodeStringElement(descriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    rowKind = input.decodeStringElement(descriptor, 2);
                    seen |= 4;
                    break;
                case 3:
                    // The current viewId is passed in as the previous value, and only this element
                    // accepts null.
                    viewId = (String) input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, viewId);
                    seen |= 8;
                    break;
                default:
                    // An index outside 0..3 goes to throwUnknownField; the null return is reached
                    // only if that call returns normally.
                    CoroutineScope2.throwUnknownField(index);
                    return null;
            }
        }
        // The structure is ended only after the loop has consumed every element, and before the
        // route is built from the collected values.
        input.endStructure(descriptor);
        return new Add3DViewRoute(projectId, seen, rowId, rowKind, viewId);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Add3DViewRoute add3DViewRoute = (Add3DViewRoute) value;
        SerialDescriptor descriptor = Add3DViewRouteSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        String projectId = add3DViewRoute.projectId;
        String viewId = add3DViewRoute.viewId;
        // Elements are written in the same index order in which the descriptor declares them.
        output.encodeStringElement(descriptor, 0, projectId);
        output.encodeStringElement(descriptor, 1, add3DViewRoute.rowId);
        output.encodeStringElement(descriptor, 2, add3DViewRoute.rowKind);
        // The optional view id is written only when set or when defaults are encoded
        if (output.shouldEncodeElementDefault(descriptor) || viewId != null) {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, viewId);
        }
        output.endStructure(descriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        INSTANCE = new Add3DViewRouteSerializer();
        // The element count of 4 must match the four addElement calls below and the indices 0..3
        // used in both deserialize and serialize.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.alreno.arplan.presentation.navigation.Add3DViewRoute", INSTANCE, 4);
        generated.addElement("projectId", false);
        generated.addElement("rowId", false);
        generated.addElement("rowKind", false);
        // The true flag marks viewId as optional, which matches the conditional write in
        // serialize.
        generated.addElement("viewId", true);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer instance = StringSerializer.INSTANCE;
        return new KSerializer[] { instance, instance, instance, PathUtilsKt.nullable(instance) };
    }
}
