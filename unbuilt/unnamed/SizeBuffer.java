/*
 * Mutable holder for a decode result and an int array, both null until assigned.
 */
package unnamed;

public final class SizeBuffer {

    public DecodeResult decodeResult;
    public int[] mResult;
}
