/*
 * Drives a UiDispatcher's frame work from two entry points, a Choreographer frame and a Runnable
 * post, and both first run the dispatcher's pending tasks. On a frame it takes the queued frame
 * callbacks under the dispatcher lock by swapping the active and spare lists, then calls them
 * outside the lock with the frame time. When run as a Runnable and no frame callbacks are queued,
 * it removes its own frame registration.
 */
package unnamed;

import java.util.ArrayList;

public final class ChoreographerFrameCallback implements android.view.Choreographer.FrameCallback, Runnable {
    public final UiDispatcher scheduler;

    public ChoreographerFrameCallback(UiDispatcher scheduler) {
        this.scheduler = scheduler;
    }


    @Override
    public final void doFrame(long frameTimeNanos) {
        // Drops any queued Runnable post of this object, since the frame is already doing that
        // work.
        this.scheduler.handler.removeCallbacks(this);
        this.scheduler.runPendingTasks();
        UiDispatcher scheduler = this.scheduler;
        int i;
        ArrayList callbacks;
        synchronized (scheduler.lock) {
            // A frame arriving after the Runnable path cleared the flag dispatches nothing.
            if (!scheduler.frameScheduled)
                return; // early return
            scheduler.frameScheduled = false;
            callbacks = scheduler.frameCallbacks;
            // After the swap, anything put into frameCallbacks during dispatch goes to the other
            // list, not the one being iterated.
            scheduler.frameCallbacks = scheduler.spareFrameCallbacks;
            scheduler.spareFrameCallbacks = callbacks;
        }
        int size = callbacks.size();
        for (i = 0; i < size; i++)
            ((android.view.Choreographer.FrameCallback) callbacks.get(i)).doFrame(frameTimeNanos);
        // Clearing after dispatch leaves this list empty for its next turn as the spare.
        callbacks.clear();
    }

    @Override
    public final void run() {
        this.scheduler.runPendingTasks();
        UiDispatcher scheduler = this.scheduler;
        synchronized (scheduler.lock) {
            if (scheduler.frameCallbacks.isEmpty()) {
                scheduler.choreographer.removeFrameCallback(this);
                scheduler.frameScheduled = false;
            }
        }
    }
}
