/*
 * Encodes and decodes a ManualScreenRoute as a structure holding one element, selectedManualType,
 * whose serializer is read lazily from the route's childSerializers table. The shared INSTANCE and
 * the static descriptor are created once in the static block; decoding loops over element indices
 * until -1, and encoding writes the single field.
 */
package unnamed;

import com.alreno.arplan.presentation.ui.manual.model.ManualType;

public final class ManualScreenRouteSerializer implements ObjectSerializer {
    public static final ManualScreenRouteSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ManualScreenRouteSerializer manualScreenRouteSerializer = new ManualScreenRouteSerializer();
        INSTANCE = manualScreenRouteSerializer;
        // Declares 1 element, so 0 is the only index decode accepts.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.alreno.arplan.presentation.navigation.ManualScreenRoute", manualScreenRouteSerializer, 1);
        pluginGeneratedSerialDescriptor.addElement("selectedManualType", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) ManualScreenRoute.childSerializers[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        ValueDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        LazyValue[] childSerializers = ManualScreenRoute.childSerializers;
        // Bitmask of elements seen: reading index 0 sets bit 1, so i is 1 when the field was
        // present and 0 when it was not, and it goes to the constructor with the value.
        int i = 0;
        ManualType manualType = null;
        boolean running = true;
        while (running) {
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                running = false;
            } else if (index == 0) {
                // The previous manualType is passed as the prior value, so a repeated index 0
                // still goes through the same element decoder.
                manualType = (ManualType) compositeDecoder.decodeSerializableElement(serialDescriptor, 0, (KSerializer) childSerializers[0].getValue(), manualType);
                i |= 1;
            } else {
                // Any other index is reported as unknown, and null is returned without ending the
                // structure.
                SerializerErrors.unknownField(index);
                return null;
            }
        }
        compositeDecoder.endStructure(serialDescriptor);
        return new ManualScreenRoute(i, manualType);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ManualScreenRoute route = (ManualScreenRoute) value;
        SerialDescriptor serialDescriptor = descriptor;
        ArrayEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 0, (KSerializer) ManualScreenRoute.childSerializers[0].getValue(), route.selectedManualType);
        compositeEncoder.endStructure(serialDescriptor);
    }
}
