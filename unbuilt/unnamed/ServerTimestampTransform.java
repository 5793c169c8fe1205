/*
 * Field transform that replaces a value with a server-timestamp placeholder map: add keeps the
 * operand, scale builds the placeholder, and negate yields null.
 */
package unnamed;

import com.google.protobuf.Timestamp;

public final class ServerTimestampTransform implements VectorOps {
    public static final ServerTimestampTransform INSTANCE = new ServerTimestampTransform();

    @Override
    public MessageDefaults add(MessageDefaults currentValue, MessageDefaults operand) {
        /* Always takes the operand as the new value. */
        return operand;
    }

    @Override
    public MessageDefaults scale(MessageDefaults base, TimestampValue localWriteTime) {
        // The placeholder is a map value holding a type marker string, the local write time as a
        // protobuf Timestamp, and the prior value when there is one.
        ValueBuilder serverType = MessageDefaults.newBuilder();
        serverType.setStringValue("server_timestamp");
        MessageDefaults serverTypeValue = (MessageDefaults) serverType.build();

        ValueBuilder localWriteValue = MessageDefaults.newBuilder();
        localWriteValue.setTimestampValue(Timestamp.newBuilder()
                .setSeconds(localWriteTime.seconds)
                .setNanos(localWriteTime.nanos));
        MessageDefaults localWriteValueProto = (MessageDefaults) localWriteValue.build();

        FieldMapBuilder metadata = FieldMaps.newFieldMap();
        metadata.put("__type__", serverTypeValue);
        metadata.put("__local_write_time__", localWriteValueProto);

        // If base is already a placeholder, its stored previous value is kept instead of the
        // placeholder itself; for example, two writes in a row both point at the value from before
        // the first.
        MessageDefaults firstValue = ValueUtils.isServerTimestamp(base) ? ValueUtils.getPreviousValue(base) : base;
        if (firstValue != null) {
            metadata.put("__previous_value__", firstValue);
        }

        ValueBuilder value = MessageDefaults.newBuilder();
        value.setMapValue(metadata);
        return (MessageDefaults) value.build();
    }

    @Override
    public MessageDefaults negate(MessageDefaults value) {
        return null;
    }
}
