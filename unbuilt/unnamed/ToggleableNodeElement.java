/*
 * A modifier element describing a toggleable node by its checked flag, interaction source,
 * NodeRole config and role callback. create builds a ToggleableNode from these fields; update
 * copies them onto an existing node, invalidating it only when checked changed and then always
 * reconfiguring it. equals and hashCode cover the same fields, so equal elements describe the same
 * node setup.
 */
package unnamed;

final class ToggleableNodeElement extends ModifierNodeElement {
    public final NodeRole config;
    public final boolean checked;
    public final InteractionHandle interactionSource;
    public final Function0 role;

    public ToggleableNodeElement(boolean z, InteractionHandle interactionHandle, NodeRole nodeRole, Function0 function0) {
        this.checked = z;
        this.interactionSource = interactionHandle;
        this.config = nodeRole;
        this.role = function0;
    }

    @Override
    public final NodeInstance create() {
        Function0 function0 = this.role;
        InteractionHandle interactionHandle = this.interactionSource;
        NodeRole nodeRole = this.config;
        // The null, false, true, null arguments are fixed here and repeated in update, and
        // hashCode mixes in the same false and true constants.
        ToggleableNode toggleableNode = new ToggleableNode(interactionHandle, null, false, true, null, nodeRole, function0);
        toggleableNode.checked = this.checked;
        return toggleableNode;
    }

    @Override
    public final void update(NodeInstance nodeInstance) {
        ToggleableNode toggleableNode = (ToggleableNode) nodeInstance;
        boolean z = toggleableNode.checked;
        boolean z2 = this.checked;
        if (z != z2) {
            toggleableNode.checked = z2;
            EnumValues.invalidate(toggleableNode);
        }
        Function0 function0 = this.role;
        InteractionHandle interactionHandle = this.interactionSource;
        NodeRole nodeRole = this.config;
        toggleableNode.reconfigure(interactionHandle, null, false, true, null, nodeRole, function0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && ToggleableNodeElement.class == obj.getClass()) {
                ToggleableNodeElement toggleableNodeElement = (ToggleableNodeElement) obj;
                if (this.checked != toggleableNodeElement.checked) {
                    return false;
                }
                // interactionSource may be null and is compared null-safely, config by equals, and
                // role by reference, so two separately created callbacks make elements unequal
                // even if they behave alike.
                if (!ObjectUtils.areEqual(this.interactionSource, toggleableNodeElement.interactionSource) || !this.config.equals(toggleableNodeElement.config) || this.role != toggleableNodeElement.role) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from checked times 31, adds the interaction source's hash (0 when null), mixes in
        // the constants and config.value, then adds role's hash; configs that compare equal need
        // the same value for this to agree with equals.
        int hashCode = Boolean.hashCode(this.checked) * 31;
        InteractionHandle interactionHandle = this.interactionSource;
        return this.role.hashCode() + HashUtilKt.mix(this.config.value, HashHelper.mixBoolean(HashHelper.mixBoolean((hashCode + (interactionHandle != null ? interactionHandle.hashCode() : 0)) * 961, 31, false), 31, true), 31);
    }
}
