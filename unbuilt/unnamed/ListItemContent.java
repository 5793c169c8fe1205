/*
 * Compose item-content lambda for a list. Given a scope and an index, it renders items.get(index)
 * as a ListEntry through the shared itemContent lambda with the enabled flag, or skips the group
 * when its inputs are unchanged.
 */
package unnamed;

import java.util.List;

public final class ListItemContent implements ItemContentFunction {
    public final List items;
    public final ComposableLambda2 itemContent;
    public final boolean enabled;

    public ListItemContent(List items, ComposableLambda2 itemContent, boolean enabled) {
        this.items = items;
        this.itemContent = itemContent;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        ItemScope scope = (ItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        ComposerHandle composer = (ComposerHandle) composerArg;
        int dirty = ((Number) changedArg).intValue();
        // Mask 6 holds the scope's change state: 4 means changed and 2 means unchanged, and it is
        // only computed when the caller left both bits clear.
        if ((dirty & 6) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((dirty & 0x30) == 0) {
            dirty |= composer.changedInt(index) ? 0x20 : 0x10;
        }
        // The masked value equals 146 (0x92) only when bit 0x01 is clear, scope and index both
        // read unchanged (0x02, 0x10) and 0x80 is set; shouldExecute is then told nothing changed.
        if (composer.shouldExecute(dirty & 0x1, (dirty & 0x93) != 146)) {
            ListEntry entry = (ListEntry) items.get(index);
            composer.startGroup(-1879113660);
            this.itemContent.invoke(entry, null, enabled, composer, 0x30);
            composer.endGroup(false);
            return UnitResult.instance;
        }
        composer.skipToGroupEnd();
        return UnitResult.instance;
    }
}
