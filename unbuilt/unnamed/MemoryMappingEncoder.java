/*
 * Writes a binary image into an encoder context as four fields, base address, size, name and uuid,
 * each under its own fixed key, using one shared INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class MemoryMappingEncoder implements Writer2 {
    public static final MemoryMappingEncoder INSTANCE = new MemoryMappingEncoder();
    public static final FieldKey BASE_ADDRESS_DESCRIPTOR = FieldKey.of("baseAddress");
    public static final FieldKey SIZE_DESCRIPTOR = FieldKey.of("size");
    public static final FieldKey NAME_DESCRIPTOR = FieldKey.of("name");
    public static final FieldKey UUID_DESCRIPTOR = FieldKey.of("uuid");

    @Override // unnamed.Writer2
    public final void encode(Object value, Object target) throws IOException {
        BinaryImage binaryImage = (BinaryImage) value;
        EncoderContext context = (EncoderContext) target;
        // Fields are read through a BinaryImageData cast, so another BinaryImage type throws
        // ClassCastException.
        long baseAddress = ((BinaryImageData) binaryImage).baseAddress;
        context.addLong(BASE_ADDRESS_DESCRIPTOR, baseAddress);
        long size = ((BinaryImageData) binaryImage).size;
        context.addLong(SIZE_DESCRIPTOR, size);
        context.addValue(NAME_DESCRIPTOR, ((BinaryImageData) binaryImage).name);
        String uuid = ((BinaryImageData) binaryImage).uuid;
        // The uuid is written as bytes in AppCharsets.DEFAULT, or as null when missing, while name
        // goes in unconverted.
        context.addValue(UUID_DESCRIPTOR, uuid != null ? uuid.getBytes(AppCharsets.DEFAULT) : null);
    }
}
