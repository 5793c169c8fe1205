/*
 * Read-only list view over an ImmutableMapData whose entries array interleaves keys and values;
 * each get builds a new immutable entry from one pair.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableMapEntryList extends ImmutableListBase {
   public final ImmutableMapData backing;

   public ImmutableMapEntryList(ImmutableMapData backing) {
      this.backing = backing;
   }

   @Override
   public final Object get(int index) {
      ImmutableMapData data = this.backing;
      IndexChecks.checkIndex(index, data.size);
      Object[] entries = data.entries;
      // Entry i occupies slots 2i and 2i+1, so index 3 reads its key from slot 6 and its value
      // from slot 7; the index is first checked against data.size.
      int keyIndex = index * 2;
      Object key = entries[keyIndex];
      Objects.requireNonNull(key);
      Object value = entries[keyIndex + 1];
      Objects.requireNonNull(value);
      return new AbstractMap.SimpleImmutableEntry<>(key, value);
   }

   @Override
   public final boolean isPartialView() {
      return true;
   }

   @Override
   public final int size() {
      return this.backing.size;
   }
}
