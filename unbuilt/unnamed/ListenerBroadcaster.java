/*
 * Broadcasts the lifecycle of one data transfer to a list of registered listeners that holds no
 * duplicates. attachSource records the current spec and announces it, notifyProgress reports
 * amounts against that spec, and notifyTransferEnded reports the end and clears the spec.
 * attachSource must come first; otherwise listeners receive a null spec. The isNetwork flag is
 * passed along with each event.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ListenerBroadcaster implements ReadableSource {

    public final ArrayList<TransferListenerNode> listeners;
    // Number of registered listeners; bounds the notification loops.
    public int listenerCount;
    public SourceSpec dataSource;
    public final boolean isNetwork;

    public ListenerBroadcaster(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList<>(1);
    }

    @Override
    public final void addListener(TransferListenerNode listener) {
        // The null check throws before a null listener can be stored.
        listener.getClass();
        ArrayList<TransferListenerNode> arrayList = this.listeners;
        // A listener already in the list is ignored, so listenerCount grows only when the list
        // does.
        if (!arrayList.contains(listener)) {
            arrayList.add(listener);
            this.listenerCount++;
        }
    }

    // Only null-checks each registered listener.
    public final void notifyPrepare(SourceSpec spec) {
        for (int i = 0; i < this.listenerCount; i++) {
            TransferListenerNode listenerNode = this.listeners.get(i);
            listenerNode.getClass();
        }
    }

    public final void attachSource(SourceSpec spec) {
        this.dataSource = spec;
        for (int i = 0; i < this.listenerCount; i++) {
            TransferListenerNode listenerNode = this.listeners.get(i);
            listenerNode.onAttached(this, spec, this.isNetwork);
        }
    }

    public final void notifyProgress(int i) {
        SourceSpec source = this.dataSource;
        String str = Tags.TAG;
        for (int i2 = 0; i2 < this.listenerCount; i2++) {
            TransferListenerNode listenerNode = this.listeners.get(i2);
            listenerNode.onProgress(source, this.isNetwork, i);
        }
    }

    public final void notifyTransferEnded() {
        SourceSpec source = this.dataSource;
        String str = Tags.TAG;
        for (int i = 0; i < this.listenerCount; i++) {
            TransferListenerNode listenerNode = this.listeners.get(i);
            listenerNode.onEnded(source, this.isNetwork);
        }
        // The spec is cleared so that progress reported before the next attach carries null.
        this.dataSource = null;
    }

}
