/*
 * Map.Entry view of one slot in an IndexedMap, addressed by its position in the map's parallel
 * keys and values arrays. Creating the entry records the map's modCount. Each key or value read
 * and each setValue first compares the map's modCount against that snapshot, so an entry obtained
 * before a later change to the map throws instead of reading a slot that may now hold another
 * mapping. setValue writes straight through to the map's values array.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class IndexedMapEntry implements Map.Entry, MutableMapEntry {
    public final IndexedMap map;
    public final int expectedModCount;
    public final int index;

    public IndexedMapEntry(IndexedMap map, int index) {
        this.map = map;
        this.index = index;
        // The snapshot is taken once and never refreshed, so any later modification of the map
        // leaves this entry permanently unusable.
        this.expectedModCount = map.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException(
                    "The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Map.Entry) && EqualityUtilsKt.areEqual(((Map.Entry) other).getKey(), getKey()) && EqualityUtilsKt.areEqual(((Map.Entry) other).getValue(), getValue());
    }

    @Override
    public final Object getKey() {
        checkForComodification();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        checkForComodification();
        Object[] values = this.map.values;
        // The getClass call throws NullPointerException when the values array has not been
        // allocated, instead of indexing into null.
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int valueHash = 0;
        int keyHash = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // Key hash XOR value hash, with null counting as 0, as Map.Entry requires. For example,
        // key hash 6 and value hash 3 give 5.
        return keyHash ^ valueHash;
    }

    @Override
    public final Object setValue(Object newValue) {
        Object oldValue;
        checkForComodification();
        IndexedMap indexedMap = this.map;
        // ensureMutable runs before anything is written, so a map that refuses changes stops the
        // call before the values array is touched.
        indexedMap.ensureMutable();
        Object[] values = indexedMap.values;
        // The values array is created on the first write and sized to match keys, so every key
        // index has a slot.
        if (values == null) {
            int length = indexedMap.keys.length;
            if (length < 0) {
                DebugLog.illegalArgument("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            indexedMap.values = values;
        }
        int i = this.index;
        // Returns the previous value at this index, which is null when the array was just
        // allocated.
        oldValue = values[i];
        values[i] = newValue;
        return oldValue;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
