/*
 * Converts AppConfig to and from a structured encoding with two map elements, colors at index 0
 * and fonts at index 1. The static block creates the single instance and its descriptor.
 * deserialize reads elements in whatever order the decoder reports them, and serialize always
 * writes both of them.
 */
package unnamed;

import java.util.Map;

public final class AppConfigSerializer implements ObjectSerializer {
    private static final PluginGeneratedSerialDescriptor descriptor;
    public static final AppConfigSerializer instance;

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{AppConfig.CHILD_SERIALIZERS[0], AppConfig.CHILD_SERIALIZERS[1]};
    }


    @Override
    public final KSerializer[] typeParametersSerializers() {
        return ResponseSink.EMPTY_SERIALIZERS;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Map fonts = null;
        boolean decodeSequentially = true;
        // Bit 0 marks colors as read and bit 1 marks fonts, so a stream carrying both gives 3; the
        // mask is passed to the AppConfig constructor with the values.
        int presentMask = 0;
        Map colors = null;

        PluginGeneratedSerialDescriptor descriptor = AppConfigSerializer.descriptor;
        ValueDecoder composite = decoder.beginStructure(descriptor);
        KSerializer[] serializers = AppConfig.CHILD_SERIALIZERS;

        while (decodeSequentially) {
            int elementIndex = composite.decodeElementIndex(descriptor);
            switch (elementIndex) {
                // -1 is the decoder's signal that no elements remain.
                case -1:
                    decodeSequentially = false;
                    break;
                case 0:
                    // The current map goes back to the decoder as the previous value, which only
                    // has an effect if colors appears more than once.
                    colors = (Map) composite.decodeSerializableElement(descriptor, 0, serializers[0], colors);
                    presentMask |= 1;
                    break;
                case 1:
                    fonts = (Map) composite.decodeSerializableElement(descriptor, 1, serializers[1], fonts);
                    presentMask |= 2;
                    break;
                default:
                    // Any index other than -1, 0 or 1 is rejected through UnknownFieldException.
                    UnknownFieldException.throwFor(elementIndex);
                    return null;
            }
        }

        composite.endStructure(descriptor);
        return new AppConfig(presentMask, colors, fonts);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        AppConfig config = (AppConfig) value;
        // Fails with NullPointerException for a null value before any structure is begun.
        config.getClass();

        PluginGeneratedSerialDescriptor descriptor = AppConfigSerializer.descriptor;
        ArrayEncoder composite = encoder.beginStructure(descriptor);
        KSerializer[] serializers = AppConfig.CHILD_SERIALIZERS;
        composite.encodeSerializableElement(descriptor, 0, serializers[0], config.colors);
        composite.encodeSerializableElement(descriptor, 1, serializers[1], config.fonts);
        composite.endStructure(descriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        instance = new AppConfigSerializer();

        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.revenuecat.purchases.UiConfig.AppConfig", instance, 2);
        // Element names and their order must match the indices used in deserialize and serialize.
        serialDescriptor.addElement("colors", false);
        serialDescriptor.addElement("fonts", false);
        descriptor = serialDescriptor;
    }
}
