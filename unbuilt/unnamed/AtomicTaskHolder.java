/*
 * Pairs an atomic reference, which starts as null, with a TaskLock, and runs a block against the
 * holder as a suspending call.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicTaskHolder {
	public final AtomicReference current = new AtomicReference<>(null);
	public final TaskLock mutex = new TaskLock();

	public static Object execute(AtomicTaskHolder holder, Callback1 block, SuspendContinuation continuation) {
		return ColorValue.runSuspend(new LaunchBlock(holder, block, null, (byte) 3), continuation);
	}
}
