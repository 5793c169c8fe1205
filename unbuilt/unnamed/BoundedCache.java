/*
 * Holds the state of a size-limited cache. The state is an insertion-ordered entry map, a running
 * size checked against maxSize, a closed flag, a listener and the current segment. The constructor
 * records only the limit and the listener, and the other fields start empty, zero, false or null.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

public final class BoundedCache {
    public static final Logger logger = Logger.getLogger(BoundedCache.class.getName());
    public LinkedHashMap entries = new LinkedHashMap();
    public boolean closed;
    public long size;
    public final long maxSize;
    public final CacheListener listener;
    public CacheSegment currentSegment;

    public BoundedCache(long maxSize, CacheListener listener) {
        this.maxSize = maxSize;
        this.listener = listener;
    }
}
