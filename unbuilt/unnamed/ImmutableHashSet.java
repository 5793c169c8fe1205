/*
 * Base for immutable hash sets that are built from an element array. fromElements picks an empty,
 * single-element or hashed form: it drops duplicates with linear probing into a power-of-two table
 * and records the sum of element hash codes. chooseTableSize sets the table length. equals
 * compares against any Set by size and containment, and two hashed forms are first compared by
 * hash code to reject cheaply.
 */
package unnamed;

import java.util.Arrays;
import java.util.Set;

public abstract class ImmutableHashSet extends AbstractImmutableCollection implements Set {

    public static final int EMPTY_HASH = 0;

    public transient CachedListView asListCache;


    // Smallest power of two that keeps the load factor below 0.7.
    public static int chooseTableSize(int setSize) {
        int max = Math.max(setSize, 2);
        if (max < 751619276) {
            // Starts from the highest power of two below max and doubles until 0.7 of it covers
            // max. For example, 5 gives 4, then 8 (5.6 >= 5) and returns 8, while 6 fails at 8
            // (5.6 < 6) and returns 16.
            int highestOneBit = Integer.highestOneBit(max - 1);
            while (true) {
                highestOneBit += highestOneBit;
                if (((double) highestOneBit) * 0.7d >= ((double) max)) {
                    return highestOneBit;
                }
            }
        } else if (max < 1073741824) {
            // Sizes from 751619276 up to just below 2^30 all get the largest power-of-two table,
            // 2^30; anything larger is reported as an error and yields 0.
            return 1073741824;
        } else {
            DebugLog.error("collection too large");
            return 0;
        }
    }


    /**
     * Uses only the first count entries of elements and overwrites the array: unique elements are
     * packed to the front and the rest are nulled. A count of 0 returns the shared empty set. Any
     * null element reports its index and returns null instead of a set.
     */
    public static ImmutableHashSet fromElements(int count, Object... elements) {
        switch (count) {
            case 0:
                return HashedImmutableSet.EMPTY;
            case 1:
                Object first = elements[0];
                first.getClass();
                return new SingleElementSet(first);
            default:
                int uniqueCount = 0;
                int tableSize = chooseTableSize(count);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int hashSum = 0;
                for (int index = 0; index < count; index++) {
                    Object element = elements[index];
                    if (element == null) {
                        ErrorLog.report(LogFormatter.join(index, "at index "));
                        return null;
                    }
                    int hashCode = element.hashCode();
                    // Spread the hash bits before probing the open-addressing table.
                    int slot = (int) (461845907 * ((long) Integer.rotateLeft((int) (((long) hashCode) * -862048943), 15)));
                    while (true) {
                        int position = slot & mask;
                        Object existing = table[position];
                        if (existing == null) {
                            // uniqueCount never exceeds index, so packing in place only overwrites
                            // slots that have already been read.
                            elements[uniqueCount] = element;
                            table[position] = element;
                            hashSum += hashCode;
                            uniqueCount++;
                            break;
                        } else if (existing.equals(element)) {
                            break;
                        } else {
                            // Linear probing: the next slot is tried, and the mask wraps it inside
                            // the table.
                            slot++;
                        }
                    }
                }
                // Clears the tail left by dropped duplicates, so slots uniqueCount through count-1
                // hold null.
                Arrays.fill(elements, uniqueCount, count, null);
                switch (uniqueCount) {
                    case 1:
                        Object single = elements[0];
                        single.getClass();
                        return new SingleElementSet(single);
                    default:
                        int halfTableSize = tableSize / 2;
                        int newTableSize = chooseTableSize(uniqueCount);
                        // Rebuilds when heavy duplication leaves the table far too large. For
                        // example, 12 inputs with 3 unique values give a table of 32 (half is 16),
                        // while chooseTableSize(3) is 8, so the set is rebuilt from the packed 3
                        // elements.
                        if (newTableSize < halfTableSize) {
                            return fromElements(uniqueCount, elements);
                        }
                        // Fewer than 3 unique elements get a trimmed copy; otherwise the caller's
                        // array is kept, and its length may exceed uniqueCount.
                        Object[] uniqueElements = uniqueCount < 3 ? Arrays.copyOf(elements, uniqueCount) : elements;
                        return new HashedImmutableSet(hashSum, mask, uniqueCount, uniqueElements, table);
                }
        }
    }

    /**
     * When both sides are hashed forms, a differing hash code rejects at once; otherwise equality
     * is decided by equal size and containsAll.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof ImmutableHashSet) {
                if (this instanceof HashedImmutableSet) {
                    if (obj instanceof HashedImmutableSet) {
                        if (((HashedImmutableSet) this).cachedHashCode != obj.hashCode()) {
                            return false;
                        }
                    }
                }
            }
            if (obj == this) {
                return true;
            }
            if (obj instanceof Set) {
                Set set = (Set) obj;
                // A NullPointerException or ClassCastException from the other set's size or
                // containment checks counts as not equal rather than propagating.
                try {
                    if (size() == set.size() && containsAll(set)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException e) {
                }
            }
            return false;
        }
        return true;
    }


    public ImmutableHashSet(byte b) {
        super(b);
    }
}
