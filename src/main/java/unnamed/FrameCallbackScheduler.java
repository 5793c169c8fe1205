/*
 * Keeps itself registered with the Choreographer by re-posting on every frame, and runs each
 * Runnable in callbacks in list order. Runs happen at most once per 16666666-nanosecond bucket of
 * System.nanoTime(). Frames only arrive once something first posts this object.
 */
package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

public final class FrameCallbackScheduler implements Choreographer.FrameCallback {
    public final Choreographer choreographer = Choreographer.getInstance();
    public long lastFrameIndex = 0L;
    public final ArrayList callbacks = new ArrayList();

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.choreographer.postFrameCallback(this);
        // Integer division buckets the clock, so 50,000,000 ns gives index 3 and a second frame in
        // the same bucket returns early.
        long frameIndex = System.nanoTime() / ((long)16666666);
        if (this.lastFrameIndex == frameIndex) {
            return;
        }
        this.lastFrameIndex = frameIndex;
        for (int i = 0; i < this.callbacks.size(); ++i) {
            ((Runnable) this.callbacks.get(i)).run();
        }
    }
}
