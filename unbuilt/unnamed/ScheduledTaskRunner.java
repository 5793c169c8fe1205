/*
 * Runs each scheduled runnable after a delay on one background thread; onDestroy does nothing.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskRunner implements TaskScheduler {
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @Override // unnamed.TaskScheduler
    public final void onDestroy() {
    }

    @Override // unnamed.TaskScheduler
    public final void schedule(Runnable runnable, long j) {
        // j is the delay in milliseconds, and tasks run one at a time on the single scheduler
        // thread.
        this.scheduler.schedule(runnable, j, TimeUnit.MILLISECONDS);
    }
}
