/*
 * Serializer for the NavigateToAction type, whose single element is destination. serialize writes
 * that element inside one structure. deserialize reads element indices until the decoder returns
 * -1, then builds the action from the value read and a mask of seen fields. The static descriptor
 * is shared by both directions and by getDescriptor.
 */
package unnamed;

public final class NavigateToSerializer implements ObjectSerializer {
    public static final NavigateToSerializer INSTANCE = new NavigateToSerializer();
    private static final GeneratedDescriptor descriptor;

    static {
        GeneratedDescriptor pluginDescriptor = new GeneratedDescriptor("com.revenuecat.purchases.paywalls.components.ButtonComponent.Action.NavigateTo", INSTANCE, 1);
        // Registers the only element at index 0, which both serialize and deserialize address by
        // that index.
        pluginDescriptor.addElement("destination", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final void serialize(StructureEncoder encoder, Object value) {
        NavigateToAction navigateTo = (NavigateToAction) value;
        navigateTo.getClass();
        GeneratedDescriptor descriptor = NavigateToSerializer.descriptor;
        ArrayEncoder writer = encoder.beginStructure(descriptor);
        writer.encodeElement(descriptor, 0, (ElementSerializer) NavigateToAction.SERIALIZERS[0], navigateTo.destination);
        writer.endStructure(descriptor);
    }

    @Override
    public final ElementSerializer[] typeParametersSerializers() {
        return ResponseSink.EMPTY_SERIALIZERS;
    }

    @Override
    public final ElementSerializer[] childSerializers() {
        return new ElementSerializer[]{NavigateToAction.SERIALIZERS[0]};
    }

    @Override
    public final Object deserialize(StructureDecoder decoder) {
        GeneratedDescriptor descriptor = NavigateToSerializer.descriptor;
        ValueDecoder reader = decoder.beginStructure(descriptor);
        ElementSerializer[] serializers = NavigateToAction.SERIALIZERS;
        int reading = 1;
        int seenMask = 0;
        NavigationDestination destination = null;

        // Each loop pass decodes one element index. Index 0 reads the destination, passing in the
        // previous value, and sets seenMask to 1. Index -1 ends the loop, and any other index goes
        // to reportUnknownIndex, after which the method returns null.
        while (reading != 0) {
            int index = reader.decodeElementIndex(descriptor);
            if (index != -1) {
                if (index == 0) {
                    destination = (NavigationDestination) reader.decodeElement(descriptor, 0, (ElementSerializer) serializers[0], destination);
                    seenMask = 1;
                    continue;
                }

                CoroutineScope2.reportUnknownIndex(index);
                return null;
            }
            reading = 0;
        }

        reader.endStructure(descriptor);
        // Input without a destination element reaches this point with seenMask 0 and destination
        // null, and both go to the NavigateToAction constructor unchanged.
        return new NavigateToAction(seenMask, destination);
    }

    @Override
    public final DescriptorInfo getDescriptor() {
        return descriptor;
    }
}
