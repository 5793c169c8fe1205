/*
 * Immutable view of a range of a backing list. It shares the backing array and adds offset to
 * every index. Reads are bounded by length. A sublist of this view slices the backing list
 * directly, so views never nest.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableLists {
    public final ImmutableLists list;

    public final transient int offset;

    public final transient int length;

    @Override
    public final Object[] internalArray() {
        return list.internalArray();
    }

    @Override
    public final int internalOffset() {
        return list.internalOffset() + offset;
    }

    @Override
    public final Object get(int i) {
        // Checks against this view's length, not the backing list's size, so indices outside the
        // range fail even when the backing list has them.
        Assertions.checkElementIndex(i, length);
        return list.get(i + offset);
    }

    @Override
    public final int internalEnd() {
        // Exclusive end in the shared array; for example, a backing offset of 1 with offset 2 and
        // length 3 gives 6.
        return list.internalOffset() + offset + length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ImmutableLists subList(int fromIndex, int toIndex) {
        Assertions.checkPositionIndexes(fromIndex, toIndex, length);
        // Indices are checked against this view and then shifted by offset, so subList(1, 2) on a
        // view at offset 4 asks the backing list for 5 to 6.
        int start = offset;
        return list.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final int size() {
        return length;
    }

    public ImmutableSubList(ImmutableLists list, int offset, int length) {
        this.list = list;
        this.offset = offset;
        this.length = length;
    }
}
