/*
 * Serializes and deserializes FontsConfig as a structure with one required element, "android", at
 * index 0. INSTANCE and the descriptor are built once in the static block. serialize writes
 * element 0 using the first serializer in FontsConfig.b. deserialize reads element indices until
 * the decoder signals the end, stores the decoded AndroidFontsConfig, and builds FontsConfig from
 * a seen-mask plus that value.
 */
package unnamed;

public final class FontsConfigSerializer implements GeneratedSerializer {
    public static final FontsConfigSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        FontsConfigSerializer fontsConfigSerializer = new FontsConfigSerializer();
        INSTANCE = fontsConfigSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.revenuecat.purchases.UiConfig.AppConfig.FontsConfig", fontsConfigSerializer, 1);
        // Passing false marks the element as required, not optional.
        pluginGeneratedSerialDescriptor.addElement("android", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        FontsConfig fontsConfig = (FontsConfig) obj;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        compositeEncoder.j(pluginGeneratedSerialDescriptor, 0, (KSerializer) FontsConfig.b[0], fontsConfig.a);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return ResponseSink.EMPTY_SERIALIZERS;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{FontsConfig.b[0]};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        KSerializer[] kSerializerArr = FontsConfig.b;
        int i = 1;
        AndroidFontsConfig androidFontsConfig = null;
        int i2 = 0;
        // i acts as the loop flag and is cleared when the decoder returns -1, which marks the end
        // of the structure.
        while (i != 0) {
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (index == -1) {
                i = 0;
            } else {
                // Any index other than 0 goes to CoroutineScope2.handleUnknownIndex, and the
                // method returns null without ending the structure.
                if (index != 0) {
                    CoroutineScope2.handleUnknownIndex(index);
                    return null;
                }
                // The previous value is passed in, so repeated occurrences of the element reach
                // the decoder together with what was read so far.
                androidFontsConfig = (AndroidFontsConfig) compositeDecoder.x(pluginGeneratedSerialDescriptor, 0, (KSerializer) kSerializerArr[0], androidFontsConfig);
                // Bit 0 records that element 0 was read, and this mask goes to the FontsConfig
                // constructor.
                i2 = 1;
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        return new FontsConfig(i2, androidFontsConfig);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
