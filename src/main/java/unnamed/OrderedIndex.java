/*
 * Holds two maps side by side: an index map and an insertion-ordered map of entries, both fixed at
 * construction.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OrderedIndex {
    public final Map index;
    public final Map orderedEntries;

    public OrderedIndex(Map index, LinkedHashMap orderedEntries) {
        this.index = index;
        this.orderedEntries = orderedEntries;
    }
}
