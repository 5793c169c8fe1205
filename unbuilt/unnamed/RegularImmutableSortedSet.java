/*
 * Immutable sorted set backed by an ImmutableList whose elements must already be in comparator
 * order, because every lookup uses Collections.binarySearch with that comparator. ceiling, floor,
 * higher and lower turn a probe into a list index through lowerBound or upperBound, and they
 * return null when that index falls off either end. containsAll and equals walk both sides
 * together when the other collection shares the comparator. Iteration, copying and array access
 * delegate to the list.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class RegularImmutableSortedSet extends SortedSetBase {
    public static final RegularImmutableSortedSet EMPTY;
    public final transient ImmutableList elements;

    static {
        ElementIterator b = ImmutableList.b;
        EMPTY = new RegularImmutableSortedSet(ye7.e, NaturalOrdering.INSTANCE);
    }

    public RegularImmutableSortedSet(ImmutableList immutableList, Comparator comparator) {
        super(comparator);
        this.elements = immutableList;
    }

    @Override
    public final ImmutableList asImmutableList() {
        return this.elements;
    }

    @Override
    public final Object ceiling(Object object) {
        // Example with [10, 20, 30]: 20 is found at index 1. For 25, binarySearch gives -3, which
        // flips to 2, so the result is 30. For 35 the index is 3, equal to size, so the result is
        // null.
        int v = this.lowerBound(object, true);
        return v == this.elements.size() ? null : this.elements.get(v);
    }

    @Override
    public final boolean contains(Object object) {
        // null never matches, and a comparator that rejects the type yields false instead of
        // throwing.
        if(object == null) {
            return false;
        }
        try {
            return Collections.binarySearch(this.elements, object, this.comparator) >= 0;
        }
        catch(ClassCastException unused_ex) {
            return false;
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // A sorted view is unwrapped first so that the merge walk below can see its comparator.
        if(collection instanceof SortedCollectionView) {
            collection = ((SortedCollectionView)collection).getSortedView();
        }
        Collection collection1 = (Collection)collection;
        Comparator comparator = this.comparator;
        // Without a shared comparator, or when the other collection has at most one element, the
        // superclass checks containment element by element.
        if(!SortedSetHelper.hasSameComparator(comparator, collection1) || collection.size() <= 1) {
            return super.containsAll(collection);
        }
        ByteIteratorBase thisIterator = this.elementIterator();
        Iterator other = collection.iterator();
        // An empty set falls through to false, which is right here because the other collection
        // has at least two elements.
        if(((ElementIterator)thisIterator).hasNext()) {
            Object otherElement = other.next();
            Object thisElement = ((ElementIterator)thisIterator).next();
            try {
                // Both sides are sorted by the same comparator, so walk them together.
                while(true) {
                    // If this element is smaller, step this set forward. If they are equal, move
                    // to the next wanted element and finish when none are left. If it is larger,
                    // the wanted element would fall between entries, so it is absent. Example:
                    // [1,3,5] against [3,5] goes 1<3, 3=3, 3<5, 5=5, giving true.
                    int cmp = comparator.compare(thisElement, otherElement);
                    if(cmp < 0) {
                        if(!((ElementIterator)thisIterator).hasNext()) {
                            return false;
                        }
                        thisElement = ((ElementIterator)thisIterator).next();
                    }
                    else if(cmp == 0) {
                        if(!other.hasNext()) {
                            return true;
                        }
                        otherElement = other.next();
                    }
                    else {
                        return false;
                    }
                }
            }
            catch(NullPointerException | ClassCastException unused_ex) {
            }
        }

        // Reached for an empty set, or when the comparator throws on a null or mismatched element.
        return false;
    }

    @Override
    public final Iterator descendingIterator() {
        return this.elements.reverse().listIterator(0);
    }

    @Override
    public final int copyIntoArray(int index, Object[] arr) {
        return this.elements.copyIntoArray(index, arr);
    }

    @Override
    public final boolean equals(Object object) {
        if(object == this) {
            return true;
        }
        if(!(object instanceof Set)) {
            return false;
        }
        // Sets of different sizes cannot be equal, and once the sizes match, two empty sets are
        // equal without any walk.
        if(this.elements.size() != ((Set)object).size()) {
            return false;
        }
        if(this.isEmpty()) {
            return true;
        }
        // With another comparator, equal size plus full containment decides equality.
        if(!SortedSetHelper.hasSameComparator(this.comparator, ((Collection)(((Set)object))))) {
            return this.containsAll(((Collection)object));
        }
        Iterator iterator = ((Set)object).iterator();
        Comparator comparator = this.comparator;
        try {
            ByteIteratorBase thisIterator = this.elementIterator();
            // With the same comparator both sets iterate in the same order, so elements are
            // compared in pairs. A null element, a nonzero comparison, a type clash or the other
            // set running out first gives false.
            while(true) {
                if(!((ElementIterator)thisIterator).hasNext()) {
                    return true;
                }
                Object element = ((ElementIterator)thisIterator).next();
                Object otherElement = iterator.next();
                if(otherElement == null || comparator.compare(element, otherElement) != 0) {
                    return false;
                }
            }
        }
        catch(ClassCastException | NoSuchElementException unused_ex) {
        }

        return false;
    }

    @Override
    public final Object first() {
        if(!this.isEmpty()) {
            return this.elements.get(0);
        }
        // An empty set logs through ErrorLog and returns null.
        ErrorLog.logNoSuchElement();
        return null;
    }

    @Override
    public final Object floor(Object object) {
        // Floor of 20 in [10,20,30]: the inclusive upperBound gives 2, and minus 1 is index 1, so
        // 20. Floor of 5 gives 0 - 1 = -1, so null.
        int v = this.upperBound(object, true) - 1;
        return v == -1 ? null : this.elements.get(v);
    }

    @Override
    public final Object[] backingArray() {
        return this.elements.backingArray();
    }

    @Override
    public final int backingArrayOffset() {
        return this.elements.backingArrayOffset();
    }

    @Override
    public final Object higher(Object object) {
        // Exclusive: a present probe steps past itself, so higher(20) in [10,20,30] lands on index
        // 2, which holds 30.
        int v = this.lowerBound(object, false);
        return v == this.elements.size() ? null : this.elements.get(v);
    }

    @Override
    public final int backingArrayLength() {
        return this.elements.backingArrayLength();
    }

    @Override
    public final Iterator iterator() {
        return this.elementIterator();
    }

    @Override
    public final boolean hasPartialArray() {
        return this.elements.hasPartialArray();
    }

    @Override
    public final ByteIteratorBase elementIterator() {
        return this.elements.listIterator(0);
    }

    @Override
    public final Object last() {
        if(!this.isEmpty()) {
            return this.elements.get(this.elements.size() - 1);
        }
        ErrorLog.logNoSuchElement();
        return null;
    }

    @Override
    public final Object lower(Object object) {
        // Exclusive: for lower(20) the index stays 1, and minus 1 gives index 0, which holds 10.
        int v = this.upperBound(object, false) - 1;
        return v == -1 ? null : this.elements.get(v);
    }

    /**
     * Half-open index range: the full range returns this set, and an empty or reversed range
     * returns an empty set with the same comparator.
     */
    public final RegularImmutableSortedSet subSet(int fromIndex, int toIndex) {
        if(fromIndex == 0 && toIndex == this.elements.size()) {
            return this;
        }
        Comparator comparator = this.comparator;
        return fromIndex >= toIndex ? SortedSetBase.emptyWithComparator(comparator) : new RegularImmutableSortedSet(this.elements.subList(fromIndex, toIndex), comparator);
    }

    public final int upperBound(Object object, boolean comparator) {
        // getClass throws NullPointerException on a null probe before any search runs.
        object.getClass();
        Comparator comparator2 = this.comparator;
        int v = Collections.binarySearch(this.elements, object, comparator2);
        // When the boolean is true, a found element's index moves past it, so the result counts
        // the elements not greater than the probe.
        if(v >= 0) {
            if(comparator) {
                ++v;
            }
        }
        else {
            // binarySearch returns -(insertion point) - 1 for an absent key, and the bitwise NOT
            // recovers the insertion point.
            v = ~v;
        }
        return v;
    }

    @Override
    public final int size() {
        return this.elements.size();
    }

    public final int lowerBound(Object object, boolean comparator) {
        object.getClass();
        Comparator comparator2 = this.comparator;
        int v = Collections.binarySearch(this.elements, object, comparator2);
        // For a found element, true keeps its own index and false steps past it; for an absent
        // one, the result is the insertion point, the first element greater than the probe.
        if(v >= 0) {
            if(!comparator) {
                ++v;
            }
        }
        else {
            v = ~v;
        }
        return v;
    }
}
