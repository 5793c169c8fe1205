/*
 * Declares per-element reads from a structured value. Each typed method takes a descriptor and an
 * element index i and returns one primitive, a string, a nested Decoder or a serializer-built
 * object. decodeElementIndex takes only the descriptor, endStructure closes the structure, and
 * getSerializersModule exposes the module.
 */
package unnamed;

public interface CompositeDecoder {

    boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i);

    double decodeDoubleElement(SerialDescriptor serialDescriptor, int i);

    void endStructure(SerialDescriptor serialDescriptor);

    SerializersModule getSerializersModule();

    /**
     * This method and the char, byte and short reads take a BooleanArrayDescriptor rather than a
     * SerialDescriptor, so callers must hold that narrower type.
     */
    Decoder decodeInlineElement(BooleanArrayDescriptor serialDescriptor, int i);

    char decodeCharElement(BooleanArrayDescriptor serialDescriptor, int i);

    byte decodeByteElement(BooleanArrayDescriptor serialDescriptor, int i);

    String decodeStringElement(SerialDescriptor serialDescriptor, int i);

    int decodeIntElement(SerialDescriptor serialDescriptor, int i);

    /**
     * The nullable and non-null variants share one signature: a descriptor, an index, the
     * KSerializer to use and an extra Object argument.
     */
    Object decodeSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    long decodeLongElement(SerialDescriptor serialDescriptor, int i);

    float decodeFloatElement(SerialDescriptor serialDescriptor, int i);

    int decodeElementIndex(SerialDescriptor serialDescriptor);

    short decodeShortElement(BooleanArrayDescriptor serialDescriptor, int i);

    Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);
}
