/*
 * Wraps a HashMap of String keys to arbitrary values, copied from a LinkedHashMap or another
 * bundle when built, and compares bundles by content. equals and hashCode both treat Object[]
 * values by their elements, so bundles holding different arrays with matching contents can match.
 * EMPTY is one shared instance built from an empty map.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Bundle2 {
    public static final Bundle2 EMPTY;
    public final HashMap<String, Object> values;

    public Bundle2(Bundle2 map) {
        Objects.requireNonNull(map);
        // Copying here means later changes to the source bundle's map do not reach this one.
        this.values = new HashMap<>(map.values);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && Bundle2.class.equals(obj.getClass())) {
            Bundle2 other = (Bundle2) obj;
            HashMap<String, Object> map = this.values;
            Set<String> setKeySet = map.keySet();
            HashMap<String, Object> map2 = other.values;
            // Key sets are compared first, so the loop below only needs to walk this bundle's
            // keys.
            if (EqualityUtilsKt.j(setKeySet, map2.keySet())) {
                for (String str : map.keySet()) {
                    Object obj2 = map.get(str);
                    Object obj3 = map2.get(str);
                    boolean same;
                    // A null on either side matches only when both sides are null.
                    if (obj2 == null || obj3 == null) {
                        same = obj2 == obj3;
                    } else if (obj2 instanceof Object[] && obj3 instanceof Object[]) {
                        same = q20.X((Object[]) obj2, (Object[]) obj3);
                    } else {
                        same = obj2.equals(obj3);
                    }
                    if (!same) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    static {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Bundle2 empty = new Bundle2(linkedHashMap);
        y12.J(empty);
        EMPTY = empty;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Data {");
        return mc1.p(sb, ArrayUtil.h1(values.entrySet(), null, null, null, new ConfigSeed((byte) 15), 31), "}");
    }

    public Bundle2(LinkedHashMap map) {
        this.values = new HashMap<>(map);
    }

    @Override
    public int hashCode() {
        int value = 0;
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            Object value2 = entry.getValue();
            // For arrays the term mirrors an ordinary entry hash (key hash XOR value hash) but
            // uses Arrays.deepHashCode, keeping it consistent with equals; summing makes the
            // result independent of iteration order.
            value += value2 instanceof Object[] ? Arrays.deepHashCode((Object[]) value2) ^ Objects.hashCode(entry.getKey()) : entry.hashCode();
        }
        return value * 31;
    }

    /**
     * A missing key and a non-String value both give null, e.g. {"a": 5} returns null for "a".
     */
    public String getString(String key) {
        Object obj = this.values.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }

    public boolean hasString(String key) {
        Object obj = this.values.get(key);
        // String is final, so this is true exactly when the value is a non-null String.
        return obj != null && String.class.isAssignableFrom(obj.getClass());
    }
}
