/*
 * Converts between vo9 wrappers around short arrays and the given decoder or encoder. i gives the
 * array length and o an empty array; l turns an array into a wo9 builder whose count is the array
 * length, k decodes one short at the index and appends it, and p encodes the first size elements
 * in order.
 */
package unnamed;

public final class xo9 extends nx6 {

    public static final xo9 c = new xo9(yo9.a);

    @Override
    public final int i(Object obj) {
        return ((vo9) obj).a.length;
    }

    @Override
    public final void k(ng1 decoder, int index, Object builder) {
        wo9 arrayBuilder = (wo9) builder;
        short elem = decoder.d(b, index).o();
        lx6.c(arrayBuilder);
        short[] arr = arrayBuilder.a;
        int size = arrayBuilder.b;
        // The count is advanced before the store, so the short goes into the slot at the old
        // count.
        arrayBuilder.b = size + 1;
        arr[size] = elem;
    }

    @Override
    public final Object l(Object obj) {
        short[] content = ((vo9) obj).a;
        wo9 arrayBuilder = new wo9();
        arrayBuilder.a = content;
        arrayBuilder.b = content.length;
        arrayBuilder.b(10);
        return arrayBuilder;
    }

    @Override
    public final Object o() {
        return new vo9(new short[0]);
    }

    @Override
    public final void p(og1 encoder, Object obj, int size) {
        short[] content = ((vo9) obj).a;
        for (int i = 0; i < size; i++) {
            encoder.r(b, i).v(content[i]);
        }
    }

    public xo9(jm4 elementSerializer) {
        super(elementSerializer);
    }
}
