/*
 * Wraps a byte so that it compares and prints as an unsigned value from 0 to 255.
 */
package unnamed;

public final class UnsignedByte implements Comparable {
	public final byte value;

	public UnsignedByte(byte value) {
		this.value = value;
	}

	@Override
	public final int compareTo(Object o) {
		// Masking with 0xFF makes byte -1 compare as 255, so it sorts above 127 instead of below
		// 0.
		return Integer.compare(value & 0xFF, (int) ((UnsignedByte) o).value & 0xFF);
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof UnsignedByte && value == ((UnsignedByte) obj).value;
	}

	@Override
	public final int hashCode() {
		return Byte.hashCode(value);
	}

	@Override
	public final String toString() {
		int unsignedValue = value & 0xFF;
		return String.valueOf(unsignedValue);
	}
}
