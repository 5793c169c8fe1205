/*
 * Wraps a source iterator and yields only the elements that pass a filter. The filter is a
 * ValuePredicate in mode 0 or a Set in mode 1, where membership decides. hasNext finds the next
 * match, caches it in nextValue and moves state to 1. next hands that value out and resets state
 * to 2, so the following hasNext searches again. State 3 marks the source as exhausted and stays
 * that way.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class FilteringIterator extends ByteIteratorBase {
    // 1: next value ready, 2: not yet computed, 3: exhausted, 4: computing
    public byte state = 2;
    public byte mode;
    public Iterator source;
    public Object filter;
    public Object nextValue;

    public FilteringIterator() {
        super((byte) 9);
    }

    public FilteringIterator(Owner iteratorKind, Set collection, Set predicateSet) {
        this();
        // Mode 1 keeps only elements that are contained in predicateSet.
        this.mode = 1;
        this.filter = predicateSet;
        this.source = collection.iterator();
    }

    public FilteringIterator(Iterator delegate, ValuePredicate predicate) {
        this();
        this.mode = 0;
        this.source = delegate;
        this.filter = predicate;
    }

    @Override
    public final boolean hasNext() {
        // Rejects a nested hasNext call made while a scan is running, for example from inside the
        // filter.
        Assertions.verifyTrue(this.state != 4);
        if (this.state == 0) {
            throw null;
        }
        // Subtracting 1 maps state 1 to case 0, where a value is already cached, and state 3 to
        // case 2, exhausted. State 2 falls to the default and starts a new search.
        switch (state - 1) {
            case 0:
                return true;
            case 2:
                return false;
            default:
                Object result = null;
                this.state = 4;
                // Mode 0 casts filter to ValuePredicate; any other mode casts it to Set.
                switch (this.mode) {
                    case 0:
                        while (true) {
                            if (!source.hasNext()) {
                                this.state = 3;
                                break;
                            }
                            Object next = source.next();
                            if (((ValuePredicate) filter).test(next)) {
                                result = next;
                                break;
                            }
                        }
                        break;
                    default:
                        while (true) {
                            if (!source.hasNext()) {
                                this.state = 3;
                                break;
                            }
                            Object next = source.next();
                            if (((Set) filter).contains(next)) {
                                result = next;
                                break;
                            }
                        }
                        break;
                }
                // When the source ran out, result is still null, so nextValue holds null in the
                // exhausted state.
                nextValue = result;
                if (this.state == 3) {
                    return false;
                } else {
                    this.state = 1;
                    return true;
                }
        }
    }

    @Override
    public final Object next() {
        // Calling next after exhaustion reports through ErrorLog and returns null instead of
        // throwing.
        if (!hasNext()) {
            ErrorLog.reportNoSuchElement();
            return null;
        }
        this.state = 2;
        Object current = this.nextValue;
        // Clearing the cache drops the reference so the returned element is not kept alive by the
        // iterator.
        this.nextValue = null;
        return current;
    }
}
