/*
 * Owns a list of releasable resources and a list of ForwardingSubscriber children, and tears both
 * down in close. close walks the resources first and releases each one according to its runtime
 * type, then closes every child. setEnabled pushes the enabled flag down to the children.
 * Subclasses must supply handle, and may override the no-op handleStart, handleProgress and
 * handleCancel hooks.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CloseableScope {
    public boolean enabled;
    /**
     * close iterates a snapshot of this copy-on-write list. Entries added while close runs are not
     * visited, but the clear that follows removes them.
     */
    public final CopyOnWriteArrayList closeables;
    public final ArrayList children = new ArrayList();

    public CloseableScope(boolean z) {
        this.enabled = z;
        this.closeables = new CopyOnWriteArrayList();
    }

    public void handleCancel() {
    }

    public abstract void handle();

    public void handleProgress(Event event) {
    }

    public void handleStart(Event event) {
    }

    public final void close() {
        try {
            CopyOnWriteArrayList closeables = this.closeables;
            Iterator iterator = closeables.iterator();
            iterator.getClass();
            boolean interrupted;
            while (true) {
                boolean hasNext = iterator.hasNext();
                // Reset for each item, so every executor starts its interrupt handling fresh.
                interrupted = false;
                if (!hasNext) {
                    break;
                }
                java.lang.Object next = iterator.next();
                // The type checks run in order and the first match wins, so an AutoCloseable
                // object is closed as one and never reaches a later branch.
                if (next instanceof AutoCloseable) {
                    ((AutoCloseable) next).close();
                } else if (next instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) next;
                    // The shared common pool is never shut down.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            // Waits in one-day steps until the executor terminates. The first
                            // interrupt escalates to shutdownNow; later interrupts only keep the
                            // wait going.
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            // The catch swallowed the interrupt, so the thread's interrupt status
                            // is set again once the executor has stopped.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (next instanceof TypedArray) {
                    ((TypedArray) next).recycle();
                } else if (next instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) next).release();
                } else {
                    // Any other type calls ViewTask.fail and returns at once, leaving the
                    // remaining resources, the list and the children as they are.
                    if (!(next instanceof MediaDrm)) {
                        ViewTask.fail();
                        return;
                    }
                    ((MediaDrm) next).release();
                }
            }
            closeables.clear();
            ArrayList arrayList = this.children;
            int size = arrayList.size();
            int i = 0;
            // Children are closed only after every resource has been released and the resource
            // list cleared.
            while (i < size) {
                java.lang.Object obj = arrayList.get(i);
                i++;
                ((ForwardingSubscriber) obj).close();
            }
            arrayList.clear();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            java.lang.Object obj = arrayList.get(i);
            i++;
            ForwardingSubscriber forwardingSubscriber = (ForwardingSubscriber) obj;
            // A child stays enabled only if its own source flag and the new value are both true.
            // For example, source false keeps the child disabled even when z is true.
            forwardingSubscriber.setEnabled(forwardingSubscriber.source && z);
        }
    }

    /**
     * Rethrows any Throwable unchecked. The cast to the type parameter is erased, so close need
     * not declare the checked exceptions that AutoCloseable.close can throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
