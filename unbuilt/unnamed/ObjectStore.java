/*
 * Contract for opening, testing, listing and looking up stored entries.
 */
package unnamed;

import java.util.Map;

public interface ObjectStore {
    StoreEntry open(String path, ValueProducer factory);

    boolean contains(Object object);

    Map entries();

    Object lookup(String identifier);
}
