/*
 * Pauses and resumes one delayed task as the app leaves and returns to the foreground. Going to
 * the background cancels a future that has not finished and stores the milliseconds left until the
 * deadline. Coming back schedules the task on the executor again for that remainder and sets a new
 * deadline. All of this state is read and written under the object's monitor, and the paused flag
 * turns repeated reports of the same state into no-ops.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.ads.internal.zzt;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PausableScheduler implements LifecycleListener {
    public final ClockSource clockSource;
    public final ScheduledExecutorService executor;
    /**
     * Both values are in elapsedRealtime milliseconds; -1 means no deadline or nothing to resume.
     */
    public long deadline = -1;
    public long remainingDelay = -1;
    public DelayedTask task = null;
    public ScheduledFuture pendingTask;
    public boolean paused = false;

    public PausableScheduler(ScheduledExecutorService executor, ClockSource clockSource) {
        this.executor = executor;
        this.clockSource = clockSource;
        zzt.zzg().b(this);
    }

    @Override
    public final void onAppStateChanged(boolean isAppInForeground) {
        if (isAppInForeground) {
            synchronized (this) {
                if (!this.paused) {
                    return;
                }
                // Example: with deadline 10000 and a move to the background at 7000, 3000 is left.
                // On resume at 20000 the task runs 3000 ms later and the new deadline is 23000.
                long j = this.remainingDelay;
                if (j > 0) {
                    Future future2 = this.pendingTask;
                    // Only a future cancelled by the pause branch is replaced; paused is cleared
                    // whether or not anything is rescheduled.
                    if (future2 != null && future2.isCancelled()) {
                        this.pendingTask = this.executor.schedule(this.task, j, TimeUnit.MILLISECONDS);
                        this.deadline = SystemClock.elapsedRealtime() + j;
                    }
                }
                this.paused = false;
            }
            return;
        }
        synchronized (this) {
            // A second background report is ignored, so the stored remainder is not recomputed
            // from a cancelled future.
            if (this.paused) {
                return;
            }
            Future future = this.pendingTask;
            if (future != null && !future.isDone()) {
                this.pendingTask.cancel(true);
                this.clockSource.getClass();
                // If the deadline has already passed, this is zero or negative and resuming will
                // not reschedule.
                this.remainingDelay = this.deadline - SystemClock.elapsedRealtime();
            } else {
                this.remainingDelay = -1L;
            }
            this.paused = true;
        }
    }
}
