/*
 * Converts an AddressSelectScreenRoute to and from a structured encoding with seven optional
 * elements: five nullable strings (address line, country, state, city, postal code) followed by
 * nullable latitude and longitude doubles. A shared descriptor, built once in the static block,
 * fixes the element names and indices. serialize, deserialize and childSerializers must all keep
 * the same index order 0 to 6. Encoding writes an element only when it is non-null or the format
 * asks for defaults. Decoding accepts elements in whatever order the format returns them and
 * passes a bitmask of the ones seen to the route constructor.
 */
package unnamed;

public final class AddressSelectScreenRouteSerializer implements GeneratedSerializer {

    /**
     * Static initializers run in textual order, so this instance already exists when the static
     * block below passes it to the descriptor.
     */
    public static final AddressSelectScreenRouteSerializer INSTANCE = new AddressSelectScreenRouteSerializer();

    private static final SerialDescriptor descriptor;

    static {
        // The serial name is what formats that record type names will write; 7 is the element
        // count and must match the seven addElement calls below.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.alreno.arplan.presentation.navigation.AddressSelectScreenRoute", INSTANCE, 7);

        // The true flag marks each element optional, so input that lacks it can still be decoded.
        serialDescriptor.addElement("addressLine", true);
        serialDescriptor.addElement("country", true);
        serialDescriptor.addElement("state", true);
        serialDescriptor.addElement("city", true);
        serialDescriptor.addElement("postalCode", true);
        serialDescriptor.addElement("latitude", true);
        serialDescriptor.addElement("longitude", true);

        descriptor = serialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        var screenRoute = (AddressSelectScreenRoute) value;

        // Throws NullPointerException for a null value before any output is started.
        screenRoute.getClass();

        final SerialDescriptor descriptor = AddressSelectScreenRouteSerializer.descriptor;

        // Every element write must happen between beginStructure and endStructure on the same
        // descriptor.
        CompositeEncoder structure = encoder.beginStructure(descriptor);

        Double longitude = screenRoute.longitude;

        Double latitude = screenRoute.latitude;

        String postalCode = screenRoute.postalCode;

        String city = screenRoute.city;

        String state = screenRoute.state;

        String country = screenRoute.country;

        String addressLine = screenRoute.addressLine;

        // A null element is omitted unless the format forces defaults. For example, with only city
        // set and defaults not forced, just element 3 is written.
        if ((structure.shouldEncodeElementDefault(descriptor) || addressLine != null)) {
            StringSerializer serializer = StringSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 0, serializer, addressLine);
        }

        if ((structure.shouldEncodeElementDefault(descriptor) || country != null)) {
            StringSerializer serializer = StringSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 1, serializer, country);
        }

        if ((structure.shouldEncodeElementDefault(descriptor) || state != null)) {
            StringSerializer serializer = StringSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 2, serializer, state);
        }

        if ((structure.shouldEncodeElementDefault(descriptor) || city != null)) {
            StringSerializer serializer = StringSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 3, serializer, city);
        }

        if ((structure.shouldEncodeElementDefault(descriptor) || postalCode != null)) {
            StringSerializer serializer = StringSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 4, serializer, postalCode);
        }

        // Latitude and longitude use the double serializer, and their nulls are skipped the same
        // way.
        if ((structure.shouldEncodeElementDefault(descriptor) || latitude != null)) {
            DoubleSerializer serializer = DoubleSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 5, serializer, latitude);
        }

        if ((structure.shouldEncodeElementDefault(descriptor) || longitude != null)) {
            DoubleSerializer serializer = DoubleSerializer.INSTANCE;

            structure.encodeNullableSerializableElement(descriptor, 6, serializer, longitude);
        }

        structure.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Returns one nullable serializer per element in descriptor index order; position i must
        // describe element i.
        KSerializer addressLineSerializer = PathUtilsKt.nullable(StringSerializer.INSTANCE);

        KSerializer countrySerializer = PathUtilsKt.nullable(StringSerializer.INSTANCE);

        KSerializer stateSerializer = PathUtilsKt.nullable(StringSerializer.INSTANCE);

        KSerializer citySerializer = PathUtilsKt.nullable(StringSerializer.INSTANCE);

        KSerializer postalCodeSerializer = PathUtilsKt.nullable(StringSerializer.INSTANCE);

        KSerializer latitudeSerializer = PathUtilsKt.nullable(DoubleSerializer.INSTANCE);

        KSerializer longitudeSerializer = PathUtilsKt.nullable(DoubleSerializer.INSTANCE);

        return new KSerializer[] {addressLineSerializer, countrySerializer, stateSerializer, citySerializer, postalCodeSerializer, latitudeSerializer, longitudeSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Object addressLine1 = null;

        Object country1 = null;

        Object state1 = null;

        Object city1 = null;

        Object postalCode1 = null;

        Object latitude1 = null;

        Object longitude1 = null;

        // Bitmask of decoded elements, from bit 0 for the address line up to bit 6 for longitude.
        // Input holding only country and latitude gives 2 | 32 = 34.
        int decodedFields = 0;

        boolean decoding = true;

        final SerialDescriptor descriptor = AddressSelectScreenRouteSerializer.descriptor;

        CompositeDecoder structure = decoder.beginStructure(descriptor);

        while (decoding) {
            // Elements may arrive in any order; the returned index picks which slot to fill.
            int fieldIndex = structure.decodeElementIndex(descriptor);

            switch (fieldIndex) {
                // -1 means no elements remain and ends the loop.
                case -1 -> decoding = false;
                case 0 -> {
                    StringSerializer serializer = StringSerializer.INSTANCE;

                    // The slot's current value is passed as the previous value, so a repeated
                    // element is decoded with the earlier result as its starting point.
                    addressLine1 = structure.decodeNullableSerializableElement(descriptor, 0, serializer, addressLine1);

                    decodedFields |= 1;
                }

                case 1 -> {
                    StringSerializer serializer = StringSerializer.INSTANCE;

                    country1 = structure.decodeNullableSerializableElement(descriptor, 1, serializer, country1);

                    decodedFields |= 2;
                }

                case 2 -> {
                    StringSerializer serializer = StringSerializer.INSTANCE;

                    state1 = structure.decodeNullableSerializableElement(descriptor, 2, serializer, state1);

                    decodedFields |= 4;
                }

                case 3 -> {
                    StringSerializer serializer = StringSerializer.INSTANCE;

                    city1 = structure.decodeNullableSerializableElement(descriptor, 3, serializer, city1);

                    decodedFields |= 8;
                }

                case 4 -> {
                    StringSerializer serializer = StringSerializer.INSTANCE;

                    postalCode1 = structure.decodeNullableSerializableElement(descriptor, 4, serializer, postalCode1);

                    decodedFields |= 16;
                }

                case 5 -> {
                    DoubleSerializer serializer = DoubleSerializer.INSTANCE;

                    latitude1 = structure.decodeNullableSerializableElement(descriptor, 5, serializer, latitude1);

                    decodedFields |= 32;
                }

                case 6 -> {
                    DoubleSerializer serializer = DoubleSerializer.INSTANCE;

                    longitude1 = structure.decodeNullableSerializableElement(descriptor, 6, serializer, longitude1);

                    decodedFields |= 64;
                }

                default -> {
                    // Any index outside 0 to 6 is handed to throwUnknown, and deserialize then
                    // returns null instead of a route.
                    CoroutineScope2.throwUnknown(fieldIndex);
                    return null;
                }
            }
        }

        structure.endStructure(descriptor);

        // Elements never read stay null, and the bitmask records which indices were decoded.
        return new AddressSelectScreenRoute(decodedFields, (String) addressLine1, (String) country1, (String) state1, (String) city1, (String) postalCode1, (Double) latitude1, (Double) longitude1);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
