/*
 * Runs and then clears the owner's queued Function0 callbacks whenever the observed
 * ObservableState reports state 0. It holds the owner's monitor for the whole drain, so code that
 * queues while locking the same object waits until the drain finishes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class BufferFlushObserver implements Observer {
    public final ObservableState owner;

    public BufferFlushObserver(ObservableState owner) {
        this.owner = owner;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        final ObservableState owner = this.owner;

        // Throws NullPointerException if no observable was passed, before the cast below.
        observable.getClass();
        if (((ObservableState) observable).state == 0) {
            synchronized (owner) {
                final ArrayList pending = owner.pending;
                // Callbacks run in queue order; the size is read once before the loop.
                for (int i = 0, size = pending.size(); i < size; i++)
                    ((Function0) pending.get(i)).invoke();
                owner.pending.clear();
            }
        }
    }
}
