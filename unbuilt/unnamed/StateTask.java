/*
 * Runs one of two actions on a ScreenState, chosen by the mode byte. Mode 0 updates the toggle
 * from the current selection; any other mode packs the title and the selection value into a
 * Result.
 */
package unnamed;

import java.util.Iterator;

public final class StateTask implements Invokable {
    public final byte mode;
    public final ScreenState state;

    public StateTask(ScreenState state, byte mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public Object invoke() {
        ScreenState state = this.state;
        switch (mode) {
            case 0:
                Toggle toggle = state.toggle;
                boolean multiSelectEnabled = state.multiSelect;
                boolean z = false;
                // The toggle is checked only when multi-select is on and more than one
                // non-placeholder item is selected; for example, three items with one placeholder
                // count 2, so the toggle turns on.
                if (multiSelectEnabled) {
                    ItemList items = state.selection.items;
                    int count = 0;
                    if (items != null && items.isEmpty()) {
                        count = 0;
                    } else {
                        // Count the items that are not placeholders.
                        Iterator it = items.iterator();
                        while (it.hasNext()) {
                            Content content = ((Item) it.next()).content;
                            Object peerWalker = content;
                            if (peerWalker instanceof Placeholder) {
                                continue;
                            }
                            // A wrap past Integer.MAX_VALUE makes count negative, which raises the
                            // overflow error instead of returning a wrong count.
                            if (++count >= 0) {
                                continue;
                            } else {
                                AppComposeUtils.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    if (count > 1) {
                        z = true;
                    }
                }
                toggle.setChecked(z);
                return Unit.INSTANCE;
            default:
                return new Result(state.title, state.selection.value);
        }
    }
}
