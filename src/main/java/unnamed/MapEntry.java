/*
 * Read-only key/value pair usable as a Map.Entry, with null-tolerant equality and hashing over
 * both fields. setValue always throws UnsupportedOperationException, so an entry never changes
 * after construction.
 */
package unnamed;

import java.util.Map;

public final class MapEntry<K, V> implements kotlin.jvm.internal.markers.KMappedMarker, Map.Entry<K, V> {

    public final K getKey() {
        return this.key;
    }

    public final java.lang.String toString() {
        return "MapEntry(key=" + this.key + ", value=" + this.value + ")";
    }

    public final int hashCode() {
        K key = this.key;
        // The hash is 31 times the key's hash plus the value's hash, with null counting as 0; for
        // example, key hash 2 and value hash 5 give 67.
        int iHashCode = (key == null ? 0 : key.hashCode()) * 31;
        V v = this.value;
        return iHashCode + (v != null ? v.hashCode() : 0);
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // Only another MapEntry can compare equal here.
        if (!(other instanceof MapEntry)) {
            return false;
        }
        MapEntry mapEntry = (MapEntry) other;
        // Objects.equals counts two nulls as equal, so entries whose keys are both null still
        // compare by value.
        if (!java.util.Objects.equals(this.key, mapEntry.key)) {
            return false;
        }
        if (!java.util.Objects.equals(this.value, mapEntry.value)) {
            return false;
        }
        return true;
    }

    public final V getValue() {
        return this.value;
    }

    public final K key;
    public final V value;

    @Override // java.util.Map.Entry
    public final V setValue(V value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public MapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
