/*
 * One method, readSample, which takes an IntSizeValue, a long and a length and returns an int.
 */
package unnamed;

public interface SampleReader {
    int readSample(IntSizeValue input, long value, int len);
}
