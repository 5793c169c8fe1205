/*
 * Wraps one dispatch call as a Runnable. run unpacks the index and item from the Pair and passes
 * them, with the stored request, callback and slot, to the listener of the host's source.
 */
package unnamed;

import android.util.Pair;

public final class DispatchTask2 implements Runnable {
    public final DispatchHost host;

    public final Pair indexedItem;

    public final DispatchRequest request;

    public final DispatchCallback callback;

    public final int slot;

    public DispatchTask2(DispatchHost host, Pair indexedItem, DispatchRequest request, DispatchCallback callback, int slot) {
        this.host = host;
        this.indexedItem = indexedItem;
        this.request = request;
        this.callback = callback;
        this.slot = slot;
    }

    @Override
    public final void run() {
        Pair indexedItem = this.indexedItem;

        // Unboxing throws NullPointerException for a null first element, and the casts throw
        // ClassCastException for other types.
        int index = (Integer) indexedItem.first;
        DispatchItem item = (DispatchItem) indexedItem.second;

        ((IndexedListener) host.source.listener).dispatch(index, item, request, callback, slot);
    }
}
