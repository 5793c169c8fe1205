/*
 * Joins a ListenableTask, which holds the result, listeners and cancellation state, with a
 * ScheduledFuture that supplies only delay and ordering. Results, completion checks and listener
 * registration go to the task, getDelay and compareTo go to the scheduled future, and wrapped()
 * exposes the task.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WrappedScheduledFuture extends DelegatingObject implements ScheduledFuture, ListenableFuture, Future {
    public final ListenableTask delegate;
    public final ScheduledFuture scheduledDelegate;

    public WrappedScheduledFuture(ListenableTask listenableTask, ScheduledFuture scheduledFuture) {
        super((byte) 5);
        this.delegate = listenableTask;
        this.scheduledDelegate = scheduledFuture;
    }

    @Override
    public final Object wrapped() {
        return this.delegate;
    }

    @Override
    public final boolean cancel(boolean z) {
        // Cancels the task first and the scheduled future only when that succeeded, so a task that
        // already finished leaves its schedule alone; the returned flag is the task's.
        boolean cancel = this.delegate.cancel(z);
        if (cancel) {
            this.scheduledDelegate.cancel(z);
        }
        return cancel;
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(j, timeUnit);
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final int compareTo(Object obj) {
        // Compares by the scheduled future; obj must be a Delayed or the cast throws
        // ClassCastException.
        return this.scheduledDelegate.compareTo((Delayed) obj);
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        return this.scheduledDelegate.getDelay(timeUnit);
    }
}
