/*
 * An Observable int state whose changes notify observers, starting with a BufferFlushObserver
 * attached at construction; runOrQueue runs an action at once while state is 0 and otherwise
 * stores it in a DeferredTask in pendingOperations.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Observable;

public final class ObservableState extends Observable {
    public int state;
    public final ArrayList pendingOperations = new ArrayList();

    public ObservableState() {
        addObserver(new BufferFlushObserver(this));
    }

    public final synchronized void setState(int state) {
        // Setting the current value again returns early, so observers hear only real changes.
        if (this.state == state) return;
        this.state = state;
        setChanged();
        notifyObservers();
    }

    public final synchronized void runOrQueue(Invokable action) {
        if (state == 0)
            action.invoke();
        else pendingOperations.add(new DeferredTask(action, (byte) 2));
    }
}
