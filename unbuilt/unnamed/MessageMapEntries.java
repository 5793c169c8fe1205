/*
 * Defines a default protobuf map entry with a string key and a message value, whose defaults are
 * an empty key and the MessageDefaults instance.
 */
package unnamed;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class MessageMapEntries {
    public static final MapEntryLite defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "",
            WireFormat.FieldType.MESSAGE, MessageDefaults.defaultInstance());
}
