/*
 * Serializes a structure with two elements: a required light color set at index 0 and an optional,
 * nullable dark set at index 1. serialize always writes light and writes dark only when needed.
 * deserialize reads elements in whatever order the decoder reports them until it gets -1, and
 * records in a bitmask which elements were present. That mask goes to the ColorInformation
 * constructor.
 */
package unnamed;

public final class ColorInformationSerializer implements ObjectSerializer {
    public static final ColorInformationSerializer INSTANCE = new ColorInformationSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The element names and their order here fix indices 0 and 1, which serialize, deserialize
        // and childSerializers all rely on.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.revenuecat.purchases.paywalls.PaywallData.Configuration.ColorInformation", INSTANCE, 2);
        serialDescriptor.addElement("light", false);
        // The true flag marks dark as optional, so it may be missing from the input.
        serialDescriptor.addElement("dark", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object object0) {
        ColorInformation info = (ColorInformation)object0;
        PluginGeneratedSerialDescriptor descriptor = ColorInformationSerializer.descriptor;
        ArrayEncoder composite = encoder.beginStructure(descriptor);
        PaywallColorsSerializer colorsSerializer = PaywallColorsSerializer.INSTANCE;
        composite.encodeSerializableElement(descriptor, 0, colorsSerializer, info.light);
        PaywallColors dark = info.dark;
        // Dark is skipped when it is null, unless the encoder asks for default values to be
        // written.
        if(composite.shouldEncodeElementDefault(descriptor) || dark != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, colorsSerializer, dark);
        }
        composite.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return ResponseSink.EMPTY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        PaywallColorsSerializer colorsSerializer = PaywallColorsSerializer.INSTANCE;
        // The array order matches the element indices; dark is wrapped as nullable.
        return new KSerializer[]{colorsSerializer, PathUtilsKt.nullable(colorsSerializer)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PaywallColors light = null;
        PaywallColors dark = null;
        int reading = 1;
        // Bit 1 means light was read and bit 2 means dark was read. Example: input with only light
        // gives a mask of 1.
        int seenMask = 0;
        PluginGeneratedSerialDescriptor descriptor = ColorInformationSerializer.descriptor;
        ValueDecoder composite = decoder.beginStructure(descriptor);
        while(reading != 0) {
            int index = composite.decodeElementIndex(descriptor);
            if(index != -1) {
                if(index != 0) {
                    if(index == 1) {
                        // The previous dark value is passed in, so a repeated element is decoded
                        // with the value read before it.
                        dark = (PaywallColors)composite.decodeNullableSerializableElement(descriptor, 1, PaywallColorsSerializer.INSTANCE, dark);
                        seenMask |= 2;
                        continue;
                    }
                    // Any index other than -1, 0 or 1 is reported and ends decoding with null.
                    CoroutineScope2.reportUnknownIndex(index);
                    return null;
                }
                light = (PaywallColors)composite.decodeSerializableElement(descriptor, 0, PaywallColorsSerializer.INSTANCE, light);
                seenMask |= 1;
                continue;
            }
            reading = 0;
        }
        composite.endStructure(descriptor);
        return new ColorInformation(seenMask, light, dark);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return ColorInformationSerializer.descriptor;
    }
}
