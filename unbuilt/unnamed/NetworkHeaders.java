package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps a map from header names to value lists, with a shared empty instance. Lookups use
 * lowercase names, and equality, hashing and text all come from the map.
 */
public final class NetworkHeaders {
    public static final NetworkHeaders EMPTY;
    public final Map headers;

    static {
        // EMPTY is built from a new empty map passed through MapUtils.toReadOnlyMap.
        LinkedHashMap map = new LinkedHashMap<>();
        EMPTY = new NetworkHeaders(MapUtils.toReadOnlyMap(map));
    }

    public NetworkHeaders(Map map) {
        this.headers = map;
    }

    public final String getContentType() {
        // Lowercasing with Locale.ROOT gives "content-type" in any default locale, so the map must
        // be keyed in lowercase.
        List list = (List) this.headers.get("Content-Type".toLowerCase(Locale.ROOT));
        // Returns null when no list is stored under the name; otherwise ListHelpers.elementOrNull
        // picks from the list.
        if (list != null) {
            return (String) ListHelpers.elementOrNull(list);
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NetworkHeaders) {
                // Two instances are equal when their maps are equal, matching hashCode.
                if (this.headers.equals(((NetworkHeaders) obj).headers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.headers.hashCode();
    }

    @Override
    public final String toString() {
        return "NetworkHeaders(data=" + this.headers + ")";
    }
}
