/*
 * Presents a list iterator in reverse order by delegating to iterator with next and previous
 * swapped and hasNext and hasPrevious swapped. canRemove records whether next or previous has
 * returned an element since the last add or remove, and set and remove check it through UiHelpers2
 * before touching the underlying iterator. Positions are translated through
 * reversedList.reverseIndex.
 */
package unnamed;

import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator {
    public final ListIterator iterator;
    public final ReversedList reversedList;
    public boolean canRemove;

    public ReversedListIterator(ReversedList reversedList, ListIterator listIterator) {
        this.reversedList = reversedList;
        this.iterator = listIterator;
    }

    @Override
    public final void add(Object obj) {
        // The underlying add leaves its cursor after the new element, and stepping back puts the
        // cursor before it. In reversed order the element is then behind the cursor, so previous
        // returns it and next does not.
        ListIterator listIterator = this.iterator;
        listIterator.add(obj);
        listIterator.previous();
        this.canRemove = false;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        ListIterator listIterator = this.iterator;
        if (!listIterator.hasPrevious()) {
            ErrorLog.noSuchElement();
            return null;
        }
        this.canRemove = true;
        return listIterator.previous();
    }

    /**
     * The underlying nextIndex is mapped to its reversed position, and previousIndex is derived as
     * one less.
     */
    @Override
    public final int nextIndex() {
        int nextIndex = this.iterator.nextIndex();
        return this.reversedList.reverseIndex(nextIndex);
    }

    @Override
    public final Object previous() {
        ListIterator listIterator = this.iterator;
        if (!listIterator.hasNext()) {
            ErrorLog.noSuchElement();
            return null;
        }
        this.canRemove = true;
        return listIterator.next();
    }

    @Override
    public final int previousIndex() {
        return nextIndex() - 1;
    }

    @Override
    public final void remove() {
        // The message is passed with canRemove as the condition; clearing canRemove afterwards
        // means a second remove without next or previous is checked against false.
        UiHelpers2.warnMessage("no calls to next() since the last call to remove()", this.canRemove);
        this.iterator.remove();
        this.canRemove = false;
    }

    @Override
    public final void set(Object obj) {
        UiHelpers2.verifyTrueOrFail(this.canRemove);
        this.iterator.set(obj);
    }
}
