package unnamed;

import java.util.Iterator;

/**
 * Immutable set that keeps its elements twice: in insertion order for iteration and copying, and
 * in an open-addressing table for lookups.
 */
public final class RegularImmutableSet extends ImmutableSetBase
{
    /**
     * Shared empty array.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Its table is empty, so contains returns false before any masking happens.
     */
    public static final RegularImmutableSet EMPTY = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);

    /**
     * Elements of the set, in iteration order.
     */
    public final transient Object[] elements;

    /**
     * Precomputed value returned by hashCode().
     */
    public final transient int hashCode;

    /**
     * Open-addressing hash table of the elements, used to implement `contains`.
     */
    public final transient Object[] table;

    /**
     * Table length - 1, masks hash values into table indices.
     */
    public final transient int mask;

    /**
     * Count of elements in the set.
     */
    public final transient int size;

    /**
     * Sets all final fields at once.
     *
     * @param hashCode Precomputed value returned by hashCode().
     * @param mask Table length - 1.
     * @param size Count of elements in the set.
     * @param elements Elements of the set, in iteration order.
     * @param table Open-addressing hash table of the elements.
     */
    public RegularImmutableSet(final int hashCode, final int mask, final int size, final Object[] elements, final Object[] table)
    {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;

        this.mask = mask;
        this.size = size;
    }

    @Override
    public final ByteIteratorBase listIterator2() { return cachedList().listIterator(0); }

    @Override
    public final boolean contains(final Object target)
    {
        // Null is never found. A zero-length table is rejected here because hash & mask would
        // index slot 0 of an empty array.
        if (target == null || this.table.length == 0) return false;

        // hash & mask never exceeds mask, so mask must be below table.length.
        int hash = HashUtils.smear(target);

        // Linear probing until a match or an empty slot is found.
        while (true)
        {
            final Object element = table[hash & mask];
            if (element == null) break;
            else if (element.equals(target)) return true;

            ++hash;
        }

        return false;
    }

    @Override
    public final Object[] internalArray() { return this.elements; }

    @Override
    public final int internalArrayStart() { return 0; }
    @Override
    public final int internalArrayEnd() { return this.size; }

    @Override
    public final int hashCode() { return this.hashCode; }

    @Override
    public final boolean isPartialView() { return false; }

    @Override
    public final Iterator iterator() { return cachedList().listIterator(0); }

    @Override
    public final int copyIntoArray(final Object[] dst)
    {
        final Object[] src = this.elements;
        final int cnt = this.size;

        // dst must hold at least size slots; only the first size elements are copied.
        System.arraycopy(src, 0, dst, 0, cnt);
        return cnt;
    }

    @Override
    public final ImmutableListBase asList()
    {
        final int tar = this.size;
        // An empty set returns the shared empty list instead of a new wrapper.
        return tar == 0 ? ArrayImmutableList.EMPTY : new ArrayImmutableList(tar, this.elements);
    }

    @Override
    public final int size() { return this.size; }
}
