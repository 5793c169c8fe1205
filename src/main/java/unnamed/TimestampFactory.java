/*
 * Supplies the current system time as a java.sql.Timestamp; the static currentTime needs no
 * instance and wraps System.currentTimeMillis() in a new Timestamp on each call.
 */
package unnamed;

import java.sql.Timestamp;

public final class TimestampFactory {
	public static final TimestampFactory instance = new TimestampFactory();

	public static Timestamp currentTime() {
		return new Timestamp(System.currentTimeMillis());
	}
}
