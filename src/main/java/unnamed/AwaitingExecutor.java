/*
 * Adds a blocking close to a scheduled thread pool so it fits try-with-resources: close shuts the
 * pool down and waits until every task has finished before it returns.
 */
package unnamed;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class AwaitingExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {

	@Override
	public final void close() {

		if ((Object) this != ForkJoinPool.commonPool()) {
			boolean terminated = this.isTerminated();
			if (!terminated) {
				this.shutdown();
				boolean interrupted = false;

				while (!terminated) {
					try {
						// The wait runs in one-day slices, and the loop repeats until termination
						// is actually reached.
						terminated = this.awaitTermination(1L, TimeUnit.DAYS);
					} catch (InterruptedException e) {
						// Only the first interrupt escalates to shutdownNow, which interrupts
						// running tasks; later interrupts just keep the loop waiting.
						if (!interrupted) {
							this.shutdownNow();
							interrupted = true;
						}
					}
				}

				// Restore the interrupt that was swallowed while waiting
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public AwaitingExecutor(int corePoolSize, ThreadFactory threadFactory){
		super(corePoolSize, threadFactory);
	}
}
