/*
 * Runs runnables after a delay on a ScheduledExecutorService, tracking each pending ScheduledTask
 * in a map keyed by its future, and reacts to foreground changes through a separate executor.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzt;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskScheduler implements ForegroundListener {
    public final ScheduledExecutorService scheduler;
    public final ExecutorProvider executor;
    public final HashMap scheduledTasks = new HashMap();
    public boolean registered = false;

    public DelayedTaskScheduler(ScheduledExecutorService scheduledExecutorService, ExecutorProvider executorProvider) {
        this.scheduler = scheduledExecutorService;
        this.executor = executorProvider;
    }

    public final void postDelayed(Runnable runnable, long j) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        synchronized (this) {
            // The listener is added on the first post only; checking the flag under the lock keeps
            // it to one registration.
            if (!this.registered) {
                zzt.zzg().addListener(this);
                this.registered = true;
            }
            ((WallClock) zzt.zzk()).getClass();
            // runAt is absolute wall-clock time, for example now at 1,000 ms plus a 500 ms delay
            // gives 1,500.
            long runAt = System.currentTimeMillis() + j;
            ScheduledTask task = new ScheduledTask(this, runnable, runAt);
            ScheduledFuture future = task.future = this.scheduler.schedule(new TaskRunnable(task, (byte) 0xf), j, timeUnit);
            this.scheduledTasks.put(future, task);
        }
    }

    @Override
    public final void onStateChanged(boolean z) {
        if (z) {
            // A true state flag hands a TaskRunnable built on this scheduler to the executor;
            // false does nothing.
            this.executor.execute(new TaskRunnable(this, (byte) 0x10));
        }
    }
}
