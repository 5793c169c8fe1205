/*
 * Base for immutable navigable sets ordered by a stored Comparator. Every range view casts this to
 * RegularImmutableSortedSet and narrows its backing elements list by index, finding bounds with
 * tailIndex and headIndex and slicing with getSubSet, so only that subclass is supported. The
 * descending view is built lazily and linked in both directions. The poll methods throw because
 * the set cannot change.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.SortedSet;

public abstract class ImmutableSortedSet extends ImmutableSet implements NavigableSet, Iterable {
    public final transient Comparator order;
    public transient ImmutableSortedSet descendingView;
    public static final int NO_FLAGS = 0;

    @Override
    public final SortedSet tailSet(Object object) {
        // getClass serves as a null check, throwing NullPointerException before any index search;
        // the other range methods do the same.
        object.getClass();
        RegularImmutableSortedSet rh = (RegularImmutableSortedSet) this;
        return rh.getSubSet(rh.tailIndex(object, true), rh.elements.size());
    }

    public ImmutableSortedSet(Comparator comparator) {
        this.order = comparator;
    }

    /**
     * Natural ordering shares the single EMPTY instance; any other comparator gets a fresh empty
     * set, so comparator() still reports it.
     */
    public static RegularImmutableSortedSet forComparator(Comparator comparator) {
        if (NaturalOrder.INSTANCE != comparator) {
            Object obj = RegularImmutableSortedSet.EMPTY;
            ImmutableCollection immutableCollection = ImmutableList.EMPTY;
            return new RegularImmutableSortedSet(EmptyImmutableList.INSTANCE, comparator);
        }
        return RegularImmutableSortedSet.EMPTY;
    }

    @Override
    public final NavigableSet descendingSet() {
        ImmutableSortedSet immutableSortedSet = this.descendingView;
        if (immutableSortedSet == null) {
            RegularImmutableSortedSet rh = (RegularImmutableSortedSet) this;
            Comparator reverseOrder = Collections.reverseOrder(rh.order);
            // An empty set takes the forComparator path; otherwise the elements are reversed under
            // the reversed comparator.
            ImmutableSortedSet forComparator = rh.isEmpty() ? forComparator(reverseOrder) : new RegularImmutableSortedSet(rh.elements.reverse(), reverseOrder);
            this.descendingView = forComparator;
            // Linking back means descendingSet().descendingSet() returns this same instance
            // instead of building a third set.
            forComparator.descendingView = this;
            return forComparator;
        }
        return immutableSortedSet;
    }

    @Override
    public final Comparator comparator() {
        return this.order;
    }

    @Override // java.util.NavigableSet
    public final NavigableSet headSet(Object obj, boolean z) {
        obj.getClass();
        RegularImmutableSortedSet rh = (RegularImmutableSortedSet) this;
        return rh.getSubSet(0, rh.headIndex(obj, z));
    }

    @Override // java.util.NavigableSet
    public final Object pollFirst() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.NavigableSet
    public final Object pollLast() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.NavigableSet
    public final RegularImmutableSortedSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        obj.getClass();
        obj2.getClass();
        // Rejects a lower bound above the upper bound under the set's order with
        // IllegalArgumentException.
        Preconditions.checkArgument(this.order.compare(obj, obj2) <= 0);
        RegularImmutableSortedSet rh = (RegularImmutableSortedSet) this;
        RegularImmutableSortedSet subSet = rh.getSubSet(rh.tailIndex(obj, z), rh.elements.size());
        // headIndex runs on the already narrowed tail, so its index is relative to that slice
        // rather than to the whole set.
        return subSet.getSubSet(0, subSet.headIndex(obj2, z2));
    }

    @Override // java.util.NavigableSet
    public final SortedSet subSet(Object obj, Object obj2) {
        // The lower bound is inclusive and the upper bound exclusive: bounds 2 and 5 over {1, 2,
        // 5, 7} give {2}.
        return subSet(obj, true, obj2, false);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet tailSet(Object obj, boolean z) {
        obj.getClass();
        RegularImmutableSortedSet rh = (RegularImmutableSortedSet) this;
        return rh.getSubSet(rh.tailIndex(obj, z), rh.elements.size());
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object obj) {
        obj.getClass();
        RegularImmutableSortedSet rh = (RegularImmutableSortedSet) this;
        // The upper bound is exclusive, as SortedSet.headSet requires.
        return rh.getSubSet(0, rh.headIndex(obj, false));
    }
}
