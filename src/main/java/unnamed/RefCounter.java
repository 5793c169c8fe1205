/*
 * Holds a single public AtomicInteger counter that starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class RefCounter {
    public final AtomicInteger count = new AtomicInteger(0);
}
