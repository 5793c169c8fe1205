/*
 * Encodes a log event as two fields: the dropped-event count as a number under proto tag 1 and the
 * reason as a nested object under tag 3. The descriptors are built once in the static block and
 * shared through the single INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventEncoder implements Writer2 {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor EVENTS_DROPPED_COUNT_DESCRIPTOR;
    public static final FieldDescriptor REASON_DESCRIPTOR;

    static {
        HashMap map = DescriptorAnnotations.mapOf(ProtoField.class, new ProtoTagAnnotation(1));
        EVENTS_DROPPED_COUNT_DESCRIPTOR = new FieldDescriptor("eventsDroppedCount", DescriptorAnnotations.freeze(map));
        HashMap map2 = DescriptorAnnotations.mapOf(ProtoField.class, new ProtoTagAnnotation(3));
        REASON_DESCRIPTOR = new FieldDescriptor("reason", DescriptorAnnotations.freeze(map2));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LogEvent logEvent = (LogEvent) obj;
        ObjectEncoder objectEncoder = (ObjectEncoder) obj2;
        // Both casts assume the caller passes a LogEvent and an ObjectEncoder; anything else
        // throws ClassCastException.
        objectEncoder.addNumber(EVENTS_DROPPED_COUNT_DESCRIPTOR, logEvent.eventsDroppedCount);
        objectEncoder.addObject(REASON_DESCRIPTOR, logEvent.reason);
    }
}
