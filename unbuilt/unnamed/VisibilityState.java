/*
 * Holds visibility and loading flags as Compose mutable state along with an item buffer and a
 * timestamp, and renders a composable that launches a VisibilityEffect while the content is
 * visible or loading.
 */
package unnamed;

public final class VisibilityState {
    public final ItemBuffer items;
    public final ParcelableMutableState isLoading;
    public final ParcelableMutableState isVisible;
    public long lastTime;

    public VisibilityState() {
        // Starts with an empty buffer of 16 slots, not loading, visible, and lastTime at
        // Long.MIN_VALUE, the lowest possible long.
        this.items = new ItemBuffer(0, new ItemSlot[16]);
        this.isLoading = ComposeUtils.createMutableState(false);
        this.lastTime = Long.MIN_VALUE;
        this.isVisible = ComposeUtils.createMutableState(true);
    }

    public final void render(int i, Composer composer) {
        composer.startRestartGroup(-318043801);
        // ORs 4 into the caller's flags when this instance changed, otherwise 2.
        int i2 = (composer.changedInstance(this) ? 4 : 2) | i;
        if (composer.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            Object rememberedValue = composer.rememberedValue();
            ProfileHelpers sentinel = CompositionSentinel.EMPTY;
            if (rememberedValue == sentinel) {
                // A mutable slot holding null is created on first composition and kept for the
                // effect.
                rememberedValue = ComposeUtils.createMutableState(null);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableSlot slot = (MutableSlot) rememberedValue;
            // When neither flag is set, an empty group with a different key takes the effect's
            // place, so the effect's group is replaced.
            if (!(Boolean) this.isVisible.getValue() && !(Boolean) this.isLoading.getValue()) {
                composer.startReplaceableGroup(-143455237);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-144841960);
                boolean changed = composer.changedInstance(this);
                Object rememberedValue2 = composer.rememberedValue();
                if (changed || rememberedValue2 == sentinel) {
                    rememberedValue2 = new VisibilityEffect(slot, this, null, (byte) 4);
                    composer.updateRememberedValue(rememberedValue2);
                }
                SlotTreeKt.launchedEffect((Function2) rememberedValue2, composer, this);
                composer.endReplaceableGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeStatus endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a block that reruns render with the same flags and this instance when the
            // scope is recomposed.
            endRestartGroup.block = new RecomposeBlock((byte) 16, i, this);
        }
    }
}
