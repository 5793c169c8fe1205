/*
 * Node that keeps a rect callback registered with the owner view's RectManager for as long as it
 * is attached. onAttach points the RectObserver at this node and requests a rect if a listener is
 * already set. requestRect appends a callback entry to the chain stored for this node's tree id,
 * marks the manager dirty and schedules an update. onDetach unlinks the observer and cancels the
 * stored entry.
 */
package unnamed;

public final class RectTrackingNode extends NodeBase {
    public final RectObserver owner;

    public RectTrackingNode(RectObserver owner) {
        this.owner = owner;
    }

    public RectCallbackEntry rectRequest;

    @Override
    public final void onAttach() {
        RectObserver owner = this.owner;
        owner.attachedNode = this;
        if (owner.rectListener != null) {
            this.requestRect();
        }
    }

    @Override
    public final void onDetach() {
        RectObserver owner = this.owner;
        // Only cleared when still pointing here, so a newer node attached to the same owner stays
        // linked.
        if (owner.attachedNode == this) {
            owner.attachedNode = null;
        }

        var request = this.rectRequest;
        if (request != null) {
            request.cancel();
        }
        this.rectRequest = null;
    }

    public final void requestRect() {
        var callback = new NodeCallback(this, this.owner, (byte) 7);
        TreeNode treeNode = CompositeKey.requireTreeNode(this);
        int index = treeNode.id;
        RectManager rectManager = ((AndroidOwnerView) OwnerLookup.requireOwner(treeNode)).getRectManager();
        RectCallbackRegistry cache = rectManager.callbacks;
        cache.getClass();
        IntKeyMap map = cache.byId;
        RectCallbackEntry request = new RectCallbackEntry(cache, index, this, callback);
        Object add = map.get(index);
        // The first request for an id goes straight into the map; later ones walk to the tail and
        // are appended, so a chain A→B becomes A→B→request.
        if (add == null) {
            map.put(index, request);
            add = request;
        }
        RectCallbackEntry lastRequest = (RectCallbackEntry) add;
        if (lastRequest != request) {
            while (true) {
                RectCallbackEntry next = lastRequest.next;
                if (next == null) {
                    break;
                }
                lastRequest = next;
            }
            lastRequest.next = request;
        }

        // The id is marked dirty only when its tree node is placed, but the manager's dirty flag
        // and update schedule are set in every case.
        if (CompositeKey.requireTreeNode(this.node).placed) {
            rectManager.dirtyIds.set(index, true);
        }
        rectManager.dirty = true;
        rectManager.scheduleUpdate();
        // Kept so onDetach can cancel this entry.
        this.rectRequest = request;
    }

}
