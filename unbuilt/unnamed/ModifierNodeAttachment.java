/*
 * Modifier node that puts itself in its owner's registry on attach and takes itself out on detach;
 * a null owner makes both calls do nothing.
 */
package unnamed;

public final class ModifierNodeAttachment extends ModifierNode {
    public OwnerHolder owner;

    public ModifierNodeAttachment(OwnerHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean isDelegatingToSelf() {
        return false;
    }

    @Override
    public void attachOwner() {
        OwnerHolder owner = this.owner;
        if (owner != null) {
            // Removing first means a repeated attach re-registers the node rather than adding a
            // second entry.
            owner.registry.remove(this);
        }
        if (owner != null) {
            owner.registry.add(this);
        }
        this.owner = owner;
    }

    @Override
    public void detachOwner() {
        OwnerHolder owner = this.owner;
        if (owner != null) {
            owner.registry.remove(this);
        }
    }
}
