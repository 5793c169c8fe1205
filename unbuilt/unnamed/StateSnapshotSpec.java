/*
 * Node element spec holding an origin, a payload and a mode. create builds a new SnapshotNode from
 * them, and update copies the same three fields onto an existing node, so the two methods must set
 * the same fields. equals and hashCode use those three fields.
 */
package unnamed;

final class StateSnapshotSpec extends NodeElement {
    public final OriginSource origin;
    public final PayloadSpec payload;
    public final LayoutAxis mode;

    public StateSnapshotSpec(OriginSource origin, PayloadSpec payload, LayoutAxis mode) {
        this.origin = origin;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final ElementNode create() {
        SnapshotNode node = new SnapshotNode();
        node.origin = this.origin;
        node.payload = this.payload;
        node.mode = this.mode;
        return node;
    }

    @Override
    public final void update(ElementNode element) {
        SnapshotNode node = (SnapshotNode) element;

        node.origin = this.origin;
        node.payload = this.payload;
        node.mode = this.mode;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object instanceof StateSnapshotSpec) {
                StateSnapshotSpec state = (StateSnapshotSpec) object;
                OriginSource otherOrigin = state.origin;

                // origin and payload compare by value through areEqual, while mode compares by
                // reference.
                if (EqualityUtilsKt.areEqual(this.origin, otherOrigin) && EqualityUtilsKt.areEqual(this.payload, state.payload) && this.mode == state.mode) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.origin.hashCode() * 31;
        // A fixed false is mixed in with the three fields. It is the same for every instance, so
        // equal specs still hash equally.
        return this.mode.hashCode() + HashHelper.mixBoolean((this.payload.hashCode() + hash) * 31, 31, false);
    }
}
