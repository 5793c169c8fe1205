/*
 * Forwards a subscription's signals to a downstream sink, but holds them back as queued tasks
 * until the completed flag is set. Each signal method checks the flag: once it is true, the signal
 * goes straight to downstream; before that, it is wrapped as a task and handed to enqueueOrRun.
 * enqueueOrRun appends it to pendingTasks under the object lock. subscribeActual always goes
 * through enqueueOrRun.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BufferingPublisher extends ResponseSink {
    public final ResponseSink downstream;

    public List<Object> pendingTasks = new ArrayList<>();

    public volatile boolean completed;

    public BufferingPublisher(ResponseSink downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void subscribeActual(Subscriber observer, Options disposable) {
        enqueueOrRun(new SubscribeTask(this, observer, disposable, (byte) 1));
    }

    @Override
    public final void onSubscribe(Options token) {
        if (completed) {
            downstream.onSubscribe(token);
        } else {
            enqueueOrRun(new OptionsTask(this, token, false, (byte) 6));
        }
    }

    @Override
    public final void onNext(Object next) {
        if (completed) {
            downstream.onNext(next);
        } else {
            enqueueOrRun(new FutureCallbackAdapter(this, next, false, (byte) 8));
        }
    }

    @Override
    public final void onComplete() {
        if (completed) {
            downstream.onComplete();
        } else {
            enqueueOrRun(new CompleteTask(this, (byte) 8));
        }
    }

    /**
     * Rechecks completed inside the lock because it can change after the caller's unsynchronized
     * read; a task that finds it set runs at once, outside the lock.
     */
    public final void enqueueOrRun(Runnable task) {
        synchronized (this) {
            if (!completed) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }
}
