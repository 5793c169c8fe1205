/*
 * Fetches a List for an id by passing a FetchRequest to EqualityHelper.perform against the store,
 * with flags true and false.
 */
package unnamed;

import java.util.List;

public final class ListFetcher {
    public final FlowStore store;
    public final ValueAdapter adapter;

    public ListFetcher(FlowStore store) {
        this.store = store;
        this.adapter = new ValueAdapter((byte) 1);
    }

    public final List fetch(String id) {
        return (List) EqualityHelper.perform(this.store, true, false, new FetchRequest(id, (byte)1));
    }
}
