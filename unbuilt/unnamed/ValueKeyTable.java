/*
 * Builds, when the class loads, a lookup from negative long codes to CodeKey constants. A multimap
 * builder first lists each key's codes, one or two per key, and these are copied into an immutable
 * multimap that leaves out keys with no codes and counts all codes. Each entry is then checked to
 * lie in -82..-1, and the table is inverted into VALUES_BY_KEY, a HashMap keyed by code. A code
 * out of range or claimed by two keys throws StateException, which fails class initialization.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ValueKeyTable {
    /**
     * Keys are Long codes and values are CodeKey constants; it is assigned once, after both checks
     * pass.
     */
    public static final HashMap VALUES_BY_KEY;

    static {

        // The first sixteen keys get two codes each and the other fifty get one, 82 codes in all;
        // together they are -1 through -82, each used once, so neither check below throws for this
        // table, and a new code needs an unused number in that range.
        MultimapBuilder builder = new MultimapBuilder((byte) 15, false);
        builder.putAll(CodeKey.CODE_42_64, new Long[]{-42L, -64L});
        builder.putAll(CodeKey.CODE_6_53, new Long[]{-6L, -53L});
        builder.putAll(CodeKey.CODE_41_31, new Long[]{-41L, -31L});
        builder.putAll(CodeKey.CODE_40_28, new Long[]{-40L, -28L});
        builder.putAll(CodeKey.CODE_29_37, new Long[]{-29L, -37L});
        builder.putAll(CodeKey.CODE_80_32, new Long[]{-80L, -32L});
        builder.putAll(CodeKey.CODE_17_36, new Long[]{-17L, -36L});
        builder.putAll(CodeKey.CODE_82_35, new Long[]{-82L, -35L});
        builder.putAll(CodeKey.CODE_63_52, new Long[]{-63L, -52L});
        builder.putAll(CodeKey.CODE_23_11, new Long[]{-23L, -11L});
        builder.putAll(CodeKey.CODE_69_68, new Long[]{-69L, -68L});
        builder.putAll(CodeKey.CODE_62_55, new Long[]{-62L, -55L});
        builder.putAll(CodeKey.CODE_78_25, new Long[]{-78L, -25L});
        builder.putAll(CodeKey.CODE_71_3, new Long[]{-71L, -3L});
        builder.putAll(CodeKey.CODE_18_4, new Long[]{-18L, -4L});
        builder.putAll(CodeKey.CODE_67_19, new Long[]{-67L, -19L});
        builder.putAll(CodeKey.CODE_58, new Long[]{-58L});
        builder.putAll(CodeKey.CODE_2, new Long[]{-2L});
        builder.putAll(CodeKey.CODE_34, new Long[]{-34L});
        builder.putAll(CodeKey.CODE_30, new Long[]{-30L});
        builder.putAll(CodeKey.CODE_56, new Long[]{-56L});
        builder.putAll(CodeKey.CODE_57, new Long[]{-57L});
        builder.putAll(CodeKey.CODE_66, new Long[]{-66L});
        builder.putAll(CodeKey.CODE_60, new Long[]{-60L});
        builder.putAll(CodeKey.CODE_27, new Long[]{-27L});
        builder.putAll(CodeKey.CODE_26, new Long[]{-26L});
        builder.putAll(CodeKey.CODE_74, new Long[]{-74L});
        builder.putAll(CodeKey.CODE_77, new Long[]{-77L});
        builder.putAll(CodeKey.CODE_38, new Long[]{-38L});
        builder.putAll(CodeKey.CODE_79, new Long[]{-79L});
        builder.putAll(CodeKey.CODE_7, new Long[]{-7L});
        builder.putAll(CodeKey.CODE_51, new Long[]{-51L});
        builder.putAll(CodeKey.CODE_9, new Long[]{-9L});
        builder.putAll(CodeKey.CODE_47, new Long[]{-47L});
        builder.putAll(CodeKey.CODE_70, new Long[]{-70L});
        builder.putAll(CodeKey.CODE_14, new Long[]{-14L});
        builder.putAll(CodeKey.CODE_5, new Long[]{-5L});
        builder.putAll(CodeKey.CODE_39, new Long[]{-39L});
        builder.putAll(CodeKey.CODE_8, new Long[]{-8L});
        builder.putAll(CodeKey.CODE_54, new Long[]{-54L});
        builder.putAll(CodeKey.CODE_15, new Long[]{-15L});
        builder.putAll(CodeKey.CODE_12, new Long[]{-12L});
        builder.putAll(CodeKey.CODE_21, new Long[]{-21L});
        builder.putAll(CodeKey.CODE_43, new Long[]{-43L});
        builder.putAll(CodeKey.CODE_20, new Long[]{-20L});
        builder.putAll(CodeKey.CODE_81, new Long[]{-81L});
        builder.putAll(CodeKey.CODE_46, new Long[]{-46L});
        builder.putAll(CodeKey.CODE_61, new Long[]{-61L});
        builder.putAll(CodeKey.CODE_44, new Long[]{-44L});
        builder.putAll(CodeKey.CODE_59, new Long[]{-59L});
        builder.putAll(CodeKey.CODE_49, new Long[]{-49L});
        builder.putAll(CodeKey.CODE_75, new Long[]{-75L});
        builder.putAll(CodeKey.CODE_24, new Long[]{-24L});
        builder.putAll(CodeKey.CODE_13, new Long[]{-13L});
        builder.putAll(CodeKey.CODE_1, new Long[]{-1L});
        builder.putAll(CodeKey.CODE_33, new Long[]{-33L});
        builder.putAll(CodeKey.CODE_45, new Long[]{-45L});
        builder.putAll(CodeKey.CODE_50, new Long[]{-50L});
        builder.putAll(CodeKey.CODE_65, new Long[]{-65L});
        builder.putAll(CodeKey.CODE_16, new Long[]{-16L});
        builder.putAll(CodeKey.CODE_73, new Long[]{-73L});
        builder.putAll(CodeKey.CODE_10, new Long[]{-10L});
        builder.putAll(CodeKey.CODE_48, new Long[]{-48L});
        builder.putAll(CodeKey.CODE_22, new Long[]{-22L});
        builder.putAll(CodeKey.CODE_76, new Long[]{-76L});
        builder.putAll(CodeKey.CODE_72, new Long[]{-72L});

        // A null builder map or an empty entry set gives EmptyMultimap.
        KeyValuesMap source = (KeyValuesMap) builder.valuesByKey;
        EntryMultimap result;
        if (source == null) {
            result = EmptyMultimap.INSTANCE;
        } else {
            Set set;
            Set set1 = set = source.entrySet();
            if (((AbstractCollection) set).isEmpty()) {
                result = EmptyMultimap.INSTANCE;
            } else {
                KeyValuesEntrySet entrySet = (KeyValuesEntrySet) set1;
                // Sizes the map builder by the number of keys, not the number of codes.
                int size = entrySet.map.size();
                MapBuilder mapBuilder = new MapBuilder((byte) 25, size);
                int count = 0;
                for (Map.Entry entry : (Iterable<Map.Entry>) entrySet) {
                    Object key = entry.getKey();
                    // Each key's values are built and copied, and a key whose copy is empty is
                    // left out of the multimap.
                    AbstractCollection collection = CollectionCopier.copyOf(((ValuesBuilder) entry.getValue()).build());
                    if (!collection.isEmpty()) {
                        mapBuilder.put(key, collection);
                        // count totals codes over the kept keys, 16 times 2 plus 50 times 1
                        // reaching 82 for this table, and goes to EntryMultimap with the frozen
                        // map.
                        count += collection.size();
                    }
                }
                FrozenMap frozen = mapBuilder.build(true);
                result = new EntryMultimap(frozen, count);
            }
        }
        // The entries view is created lazily and cached on the multimap, so the second loop reuses
        // the one built here.
        EntriesView entries = result.entriesView;
        if (entries == null) {
            entries = new EntriesView(result);
            result.entriesView = entries;
        }
        // Every code has to lie between -82 and -1.
        Iterator iterator = entries.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Bounds are inclusive: -1 and -82 pass, while 0 or -83 would throw.
            if ((Long) entry.getValue() > -1L || (Long) entry.getValue() < -82L) {
                String valueText = String.valueOf(entry.getValue());
                // The offending value is appended to the message text.
                String message = EncodedStrings.decode("").concat(valueText);
                throw new StateException(message, (byte) 19);
            }
        }

        // Invert the table; a code may belong to one key only.
        HashMap map = new HashMap<>();
        EntriesView entries1 = result.entriesView;
        if (entries1 == null) {
            entries1 = new EntriesView(result);
            result.entriesView = entries1;
        }
        Iterator iterator1 = entries1.entryIterator();
        while (iterator1.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator1.next();
            CodeKey key = (CodeKey) entry.getKey();
            Long value = (Long) entry.getValue();
            long longValue = value;
            // The first key seen for a code takes the slot; a second key for the same code throws
            // instead of overwriting it.
            if (!map.containsKey(value)) {
                map.put(value, key);
            } else {
                String existingText = String.valueOf(map.get(value));
                String keyText = String.valueOf(key);
                int valueLength = String.valueOf(longValue).length();
                int capacity = existingText.length() + 27 + valueLength + 5 + keyText.length();
                StringBuilder builder1 = new StringBuilder(capacity);
                String prefix = EncodedStrings.decode("");
                builder1.append(prefix)
                        .append(longValue);
                String afterValue = EncodedStrings.decode("");
                String afterExisting = EncodedStrings.decode("");
                // The message gives the code, then the key that already holds it, then the new
                // key.
                String message = builder1.append(afterValue)
                        .append(existingText)
                        .append(afterExisting)
                        .append(keyText)
                        .toString();
                throw new StateException(message, (byte) 19);
            }
        }
        // Published only after every entry has passed both checks.
        VALUES_BY_KEY = map;
    }
}
