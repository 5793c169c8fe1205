/*
 * Gathers the results of several inputs into an unmodifiable list in input order. It fills one
 * slot per input, then publishes the list when every input has reported. After release, later
 * reports are ignored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResizableValueList extends AggregateTask {
    public List entries;

    public ResizableValueList(ImmutableLists values, boolean flag) {
        super(values, flag, true);
        List list;
        if (values.isEmpty()) {
            // Empty input uses the shared empty list. The fill loop below runs zero times, so
            // nothing is ever added to that immutable list.
            list = Collections.EMPTY_LIST;
        } else {
            int size = values.size();
            ArgChecks.checkSize(size, "initialArraySize");
            list = new ArrayList(size);
        }
        // Adds one null placeholder per input, so that set(i, ...) can write to any slot.
        for (int i = 0; i < values.size(); i++) {
            list.add(null);
        }
        this.entries = list;
        // start() runs only after entries exists, so that any value delivered during start has a
        // slot to land in.
        start();
    }

    @Override
    public final void release(int reason) {
        this.inputs = null;
        // Clears the list, so that collectValue and onAllCollected do nothing afterwards.
        this.entries = null;
    }

    @Override
    public final void collectValue(int i, Object value) {
        List list = this.entries;
        if (list != null) {
            // Wraps each value in a ValueHolder, so that a collected null can be told apart from
            // an empty slot.
            list.set(i, new ValueHolder(value));
        }
    }

    @Override
    public final void onAllCollected() {
        List<ValueHolder> list = this.entries;
        if (list != null) {
            int size = list.size();
            ArgChecks.checkSize(size, "initialArraySize");
            ArrayList result = new ArrayList(size);
            for (ValueHolder holder : list) {
                // A slot that never received a value gives null in the result, in the same way as
                // a collected null.
                result.add(holder != null ? holder.value : null);
            }
            complete(Collections.unmodifiableList(result));
        }
    }
}
