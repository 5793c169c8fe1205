/*
 * Public mutable holder for a named record's timestamps, attributes, items, size and payload
 * bytes.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Descriptor {
    public String name;

    public long createdAt;

    public long updatedAt;

    /**
     * Defaults to the shared immutable empty map; assign a new map before adding entries.
     */
    public Map attributes = Collections.EMPTY_MAP;

    public List items;

    public long expiresAt;

    public long sizeBytes;

    public byte[] payload;
}
