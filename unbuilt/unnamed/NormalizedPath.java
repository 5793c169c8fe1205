/*
 * Parses a slash-separated string into a list of non-empty segments and wraps it as a path.
 * withSegments lets inherited BasePath operations return this same type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NormalizedPath extends BasePath {

    public static final NormalizedPath EMPTY = new NormalizedPath(Collections.emptyList());

    public NormalizedPath(List list) {
        super(list);
    }

    @Override
    public final BasePath withSegments(List list) {
        return new NormalizedPath(list);
    }

    public static NormalizedPath parse(String str) {
        // A doubled slash is rejected with null, so callers must check the result.
        if (str.contains("//")) {
            DebugLog.error(MessageFormat.concat("Invalid path (", str, "). Paths must not contain // in them."));
            return null;
        }
        String[] strArrSplit = str.split("/");
        ArrayList arrayList = new ArrayList(strArrSplit.length);
        for (String str2 : strArrSplit) {
            // Leading or trailing slashes leave empty pieces, which are skipped here: "/a/b/"
            // gives [a, b].
            if (!str2.isEmpty()) {
                arrayList.add(str2);
            }
        }
        return new NormalizedPath(arrayList);
    }
}
