/*
 * Holds three long arrays by reference and copies array prefixes.
 */
package unnamed;

public class LongArrayHolder {

	public final long[] lowWords;
	public final long[] highWords;
	public final long[] spareWords;

	public LongArrayHolder(long[] lowWords, long[] highWords, long[] spareWords) {
		this.lowWords = lowWords;
		this.highWords = highWords;
		this.spareWords = spareWords;
	}

	/**
	 * Copies source[0..9] into dest[0..9]; either array under ten long throws.
	 */
	public void copyFirstTen(long[] dest, long[] source){
		System.arraycopy(source, 0, dest, 0, 10);
	}
}
