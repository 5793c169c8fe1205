/*
 * Serializes and deserializes a Checksum as a structure with two elements. Element 0 is the hash
 * algorithm, written and read through the first serializer in Checksum.c, and element 1 is the
 * string value. Both directions use the single descriptor and the INSTANCE singleton built in the
 * static initializer, so element names and indices must match between the two methods.
 */
package unnamed;

public final class ChecksumSerializer implements ObjectSerializer {
    public static final ChecksumSerializer INSTANCE;

    private static final PluginGeneratedSerialDescriptor descriptor;
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Checksum value = (Checksum) obj;
        // Calling getClass on the cast value throws NullPointerException for a null argument
        // before any structure is begun on the encoder.
        value.getClass();
        PluginGeneratedSerialDescriptor serialDesc = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        KSerializer[] serializers = Checksum.c;
        output.j(serialDesc, 0, (KSerializer) serializers[0], value.algo);
        output.encodeStringElement(serialDesc, 1, value.value);
        output.endStructure(serialDesc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return ResponseSink.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{Checksum.c[0], StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor serialDesc = descriptor;
        ValueDecoder input = decoder.beginStructure(serialDesc);
        KSerializer[] serializers = Checksum.c;
        // i records which elements were read, with bit 1 for algo and bit 2 for value; reading
        // both gives 3, which the Checksum constructor receives along with the decoded fields.
        int i = 0;
        String str = null;
        HashAlgorithm hashAlgorithm = null;
        while (true) {
            int elementIndex = input.decodeElementIndex(serialDesc);
            // The decoder reports indices in any order and returns -1 once the structure is
            // exhausted; only then is the structure ended and the object built.
            if (elementIndex != -1) {
                if (elementIndex != 0) {
                    if (elementIndex == 1) {
                        str = input.decodeStringElement(serialDesc, 1);
                        i |= 2;
                    } else {
                        // Any index other than 0 or 1 goes to throwUnknownIndex; the null return
                        // is reached only if that call returns normally.
                        CoroutineScope2.throwUnknownIndex(elementIndex);
                        return null;
                    }
                } else {
                    // The previously decoded algorithm is passed back in, so a repeated element 0
                    // receives the earlier value.
                    hashAlgorithm = (HashAlgorithm) input.decodeNullableSerializableElement(serialDesc, 0, (KSerializer) serializers[0], hashAlgorithm);
                    i |= 1;
                }
            } else {
                input.endStructure(serialDesc);
                return new Checksum(i, hashAlgorithm, str);
            }
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        ChecksumSerializer serializer = new ChecksumSerializer();
        INSTANCE = serializer;
        // The element count of 2 matches the two addElement calls and the indices 0 and 1 used by
        // serialize and deserialize.
        PluginGeneratedSerialDescriptor enumDescriptor = new PluginGeneratedSerialDescriptor("com.revenuecat.purchases.models.Checksum", serializer, 2);
        enumDescriptor.addElement("algo", false);
        enumDescriptor.addElement("value", false);
        descriptor = enumDescriptor;
    }
}
