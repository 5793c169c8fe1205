/*
 * Lookup table indexed by Status position: entries 0 to 3 hold 1 to 4, and any further entries
 * stay 0.
 */
package unnamed;

public abstract class StatusSwitchMap {
	public static final int[] map;

	static {
		int[] values = new int[Status.values().length];

		try {
			values[0] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			values[1] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			values[2] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			values[3] = 4;
		} catch (NoSuchFieldError e) {
		}

		map = values;
	}
}
