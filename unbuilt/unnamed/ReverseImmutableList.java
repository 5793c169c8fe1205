/*
 * Presents a fixed list in reverse order without copying, by mapping index i to size-1-i on the
 * wrapped list. Reversing it again returns the wrapped list itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReverseImmutableList extends FixedList {
    public final transient FixedList reversed;


    public ReverseImmutableList(FixedList forward) {
        this.reversed = forward;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.reversed.contains(obj);
    }

    @Override
    public final Object get(int i) {
        // The index is checked against this view first, so an out-of-range i fails before the
        // mirrored index is computed.
        UiHelpers2.verifyElementIndex(i, this.reversed.size());
        return this.reversed.get((this.reversed.size() - 1) - i);
    }

    @Override
    public final int indexOf(Object obj) {
        int lastIndexOf = this.reversed.lastIndexOf(obj);
        // The first match in reverse is the mirrored last match going forward: in [a,b,a], the
        // forward last index of a is 2, which maps to 0.
        return lastIndexOf >= 0 ? (this.reversed.size() - 1) - lastIndexOf : -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final boolean isPartialView() {
        return this.reversed.isPartialView();
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int indexOf = this.reversed.indexOf(obj);
        return indexOf >= 0 ? (this.reversed.size() - 1) - indexOf : -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final FixedList reverse() {
        return this.reversed;
    }

    @Override
    public final FixedList subList(int i, int i2) {
        UiHelpers2.verifyRange(i, i2, this.reversed.size());
        // Range [i,i2) here is forward range [size-i2, size-i) reversed; for example, with size 5,
        // 1..3 takes forward 2..4.
        return this.reversed.subList(this.reversed.size() - i2, this.reversed.size() - i).reverse();
    }

    @Override
    public final int size() {
        return this.reversed.size();
    }
}
