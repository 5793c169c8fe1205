/*
 * Describes a serializable tab button that is made up of a tab index, a tab id, a component stack
 * and an optional name. Two buttons are equal when all four fields match.
 */
package unnamed;

@SerializableMarker
public final class TabControlButtonComponent implements UiComponent {
    public static final TabControlButtonCompanion Companion = new TabControlButtonCompanion();
    public final int tabIndex;
    public final String tabId;
    public final ComponentStack stack;
    public final String name;

    public TabControlButtonComponent(int seen, int tabIndex, String tabId, ComponentStack stack, String name) {
        // Bits 0 to 2 of seen, together 7, record that tabIndex, tabId and stack were read. If any
        // of the three is missing, the call to missingFields is treated as an error. For example,
        // seen 5 lacks bit 1 and so is rejected.
        if (7 != (seen & 7)) {
            SerializationErrors.missingFields(seen, 7, TabControlButtonSerializer.INSTANCE.descriptor());
            throw null;
        }
        this.tabIndex = tabIndex;
        this.tabId = tabId;
        this.stack = stack;
        // Bit 3, value 8, records whether name was present. With seen 7 the name is null, and with
        // seen 15 the given name is kept.
        if ((seen & 8) == 0) {
            this.name = null;
        } else {
            this.name = name;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TabControlButtonComponent)) {
            return false;
        }
        TabControlButtonComponent component = (TabControlButtonComponent) other;
        if (this.tabIndex != component.tabIndex) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.tabId, component.tabId)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.stack, component.stack)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.name, component.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int nameHash;
        // Combines the index, id and stack in that order, and then adds the name hash, which is 0
        // for a null name, so that equal components hash alike.
        int hash = (this.stack.hashCode() + HashHelper.hashWith(this.tabIndex * 31, 31, this.tabId)) * 31;
        String nameValue = this.name;
        if (nameValue == null) {
            nameHash = 0;
        } else {
            nameHash = nameValue.hashCode();
        }
        return hash + nameHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TabControlButtonComponent(tabIndex=");
        builder.append(this.tabIndex);
        builder.append(", tabId=");
        builder.append(this.tabId);
        builder.append(", stack=");
        builder.append(this.stack);
        builder.append(", name=");
        // LogFormatter.closeWith receives the builder, the name and the closing parenthesis to
        // finish the text.
        return LogFormatter.closeWith(builder, this.name, ')');
    }
}
