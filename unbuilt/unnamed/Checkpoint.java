/*
 * Serializable timeline entry wrapping one RecordedEvent, with equality, hash and text form all
 * based on that event alone.
 */
package unnamed;

@SerializableModel
public final class Checkpoint extends TimelineEntry {
    public static final CheckpointCompanion Companion = new CheckpointCompanion();

    public final RecordedEvent event;

    @Override
    public final String toString() {
        return "Checkpoint(event=" + this.event + ')';
    }

    // Deserialization constructor: bit 0 of the mask marks the event as present.
    public Checkpoint(int i, RecordedEvent recordedEvent) {
        if (1 != (i & 1)) {
            // When bit 0 is clear, the missing field is reported against the serializer's
            // descriptor and construction never completes.
            SerializationErrors.throwMissingFields(i, 1, CheckpointSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        super();
        this.event = recordedEvent;
    }

    @Override
    public final int hashCode() {
        return event.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Identical references are equal at once; otherwise only another Checkpoint whose event
        // compares equal matches.
        if (this != obj) {
            if (obj instanceof Checkpoint) {
                Checkpoint checkpoint = (Checkpoint) obj;
                if (CommonUtils.areEqual(this.event, checkpoint.event)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
