/*
 * Keeps a process-wide map, and clearCache, synchronized on the class, empties it when it has no
 * values.
 */
package unnamed;

import java.util.Iterator;

public abstract class CacheRegistry {
  public static final ArrayMap cache = new ArrayMap(0);

  public static synchronized void clearCache() {
    ArrayMap cache = CacheRegistry.cache;
    Iterator it = ((MapValues) cache.values()).iterator();
    if (!it.hasNext()) {
      cache.clear();
      return;
    }
    Object next = it.next();
    next.getClass();
    throw new ClassCastException();
  }
}
