/*
 * Serializes CustomPaywallEvent as a structure named custom_paywall_event with one element, event,
 * which is written and read through EventNameSerializer. The static block builds the single
 * INSTANCE and its descriptor once. Both serialize and deserialize bracket their work with
 * beginStructure and endStructure on that descriptor.
 */
package unnamed;

public final class CustomPaywallEventSerializer implements GeneratedSerializer {
    public static final CustomPaywallEventSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    public CustomPaywallEventSerializer() {
    }

    @Override
    public final void serialize(Encoder encoder, Object object) {
        CustomPaywallEvent customPaywallEvent = (CustomPaywallEvent)object;
        PluginGeneratedSerialDescriptor ds = CustomPaywallEventSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(ds);
        output.encodeSerializableElement(ds, 0, EventNameSerializer.INSTANCE, customPaywallEvent.event);
        output.endStructure(ds);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return ResponseSink.EMPTY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{EventNameSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor ds = CustomPaywallEventSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(ds);
        int loop = 1;
        // Bit mask of the elements seen, which is passed to the constructor. Bit 0 is set once
        // element 0 is read, so an input without event leaves the mask at 0 and the value null.
        int index = 0;
        EventName notNull = null;

        while(loop != 0) {
            // Gives the next element index, or -1 when the structure has no more elements.
            int elementIndex = input.v(ds);
            if(elementIndex == -1) {
                loop = 0;
            }
            else if(elementIndex == 0) {
                // The previous value is passed in so that a repeated element can be merged with
                // it.
                notNull = (EventName)input.x(ds, 0, EventNameSerializer.INSTANCE, notNull);
                index = 1;
            }
            else {
                CoroutineScope2.e(elementIndex);
                return null;
            }
        }

        input.endStructure(ds);
        return new CustomPaywallEvent(index, notNull);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return CustomPaywallEventSerializer.descriptor;
    }

    static {
        CustomPaywallEventSerializer customPaywallEventSerializer = new CustomPaywallEventSerializer();
        INSTANCE = customPaywallEventSerializer;
        PluginGeneratedSerialDescriptor ds = new PluginGeneratedSerialDescriptor("custom_paywall_event", customPaywallEventSerializer, 1);
        // false marks event as not optional, so it is a required element.
        ds.addElement("event", false);
        descriptor = ds;
    }
}
