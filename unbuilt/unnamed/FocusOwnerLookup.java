/*
 * Performs a deferred lookup on a component owner, chosen by a type byte. Type 0 returns the
 * owner's state. Any other value returns the bounds tied to the owner's focus node, or null when
 * they cannot be found.
 */
package unnamed;

public final class FocusOwnerLookup implements Invokable {
    public final byte type;
    public final ComponentOwner owner;

    public FocusOwnerLookup(ComponentOwner owner, byte b) {
        this.type = b;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Bounds bounds = null;
        ComponentOwner owner = this.owner;
        switch (this.type) {
            case (byte) 0:
                return owner.state;
            default:
                FocusHolderNode focusNode = owner.focusNode;
                // A node that is not attached yields null bounds.
                if (((AttachableNode) focusNode).node.isAttached) {
                    FocusStatus status = focusNode.getFocusStatus();
                    int ordinal = status.ordinal();
                    // Ordinals 0 to 2 go on to the focus checks; ordinal 3 leaves the bounds null,
                    // and any other ordinal calls DebugLog.fail first.
                    if (!(ordinal == 0 || ordinal == 1 || ordinal == 2)) {
                        if (ordinal != 3) {
                            DebugLog.fail();
                        }
                    } else if (status.isFocused()) {
                        bounds = focusNode.computeBounds(null);
                    } else {
                        FocusHolderNode activeNode = ((FocusController) ((OwnerView) CompositeKey.requireOwner(focusNode)).getFocusOwner()).findActiveTarget();
                        if (activeNode != null) {
                            bounds = activeNode.computeBounds(CompositeKey.directionOf(focusNode));
                        }
                    }
                }
                return bounds;
        }
    }
}
