/*
 * Array serializer for short[] built on nx6, with ShortSerializer for the elements. Decoding
 * appends each short to a ShortArrayBuilder. Encoding writes the first size shorts, each at its
 * own element index.
 */
package unnamed;

public final class ShortArrayCodec extends nx6 {
    public static final ShortArrayCodec INSTANCE;

    static {
        INSTANCE = new ShortArrayCodec(ShortSerializer.INSTANCE);
    }

    public ShortArrayCodec(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final int getSize(Object object) {
        short[] sArray = (short[])object;
        // getClass throws NullPointerException on a null array.
        sArray.getClass();
        return sArray.length;
    }

    @Override
    public final void readElement(CompositeDecoder compositeDecoder, int index, Object builder) {
        ShortArrayBuilder builder2 = (ShortArrayBuilder)builder;
        builder2.getClass();
        short element = compositeDecoder.decodeShortElement(this.arraySerializer, index);
        BooleanArrayHolder.ensureWritable(builder2);
        short[] buffer = builder2.data;
        // size is the next free slot, so storing there and then incrementing keeps the elements in
        // decode order.
        int v = builder2.size;
        builder2.size = v + 1;
        buffer[v] = element;
    }

    @Override
    public final Object toBuilder(Object object) {
        short[] sArray = (short[])object;
        sArray.getClass();
        ShortArrayBuilder builder = new ShortArrayBuilder();
        // The builder starts from the given array itself, with size equal to its length, and then
        // reserve(10) is called on it.
        builder.data = sArray;
        builder.size = sArray.length;
        builder.reserve(10);
        return builder;
    }

    @Override
    public final Object newEmptyArray() {
        return new short[0];
    }

    @Override
    public final void writeBooleans(CompositeEncoder compositeEncoder, Object content, int size) {
        short[] content2 = (short[])content;
        compositeEncoder.getClass();
        content2.getClass();
        for(int i = 0; i < size; ++i) {
            compositeEncoder.encodeShortElement(this.arraySerializer, i, content2[i]);
        }
    }
}
