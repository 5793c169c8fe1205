/*
 * Tool entry with the window label and icon whose equals, hashCode and toString depend only on the
 * onItemClick callback, which is also handed to ToolItem.
 */
package unnamed;

import com.alreno.arplan.R;

public final class WindowItem extends ToolItem {
    public final Callback onItemClick;

    public WindowItem(Callback onItemClick) {
        super(R.string.label_window, R.drawable.ic_symbol_window, onItemClick);
        this.onItemClick = onItemClick;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two items match whenever their callbacks are equal, regardless of inherited ToolItem
        // state.
        return (obj instanceof WindowItem) && this.onItemClick.equals(((WindowItem) obj).onItemClick);
    }

    @Override
    public final int hashCode() {
        return this.onItemClick.hashCode();
    }

    @Override
    public final String toString() {
        return "Window(onItemClick=" + this.onItemClick + ')';
    }
}
