/*
 * Exposes one int constant, baseline, set to zero when the class initializes.
 */
package unnamed;

public abstract class StartupConstants {
	public static final int baseline;

	static {
		baseline = 0;
		System.currentTimeMillis();
	}
}
