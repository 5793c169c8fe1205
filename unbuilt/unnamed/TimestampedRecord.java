/*
 * Snapshot record carrying a data holder and two counters. assign copies all three under a shared
 * lock, and create makes a record stamped with a snapshot id that shares data but starts both
 * counters at 0.
 */
package unnamed;

public final class TimestampedRecord extends SnapshotRecord {
    public int hits;
    public int misses;
    public ValueHolder data;

    public TimestampedRecord(long timestampMs, ValueHolder data) {
        super(timestampMs);
        this.data = data;
    }

    /** Copies <code>data</code> and both counters from <code>source</code>. */
    @Override
    public final void assign(SnapshotRecord source) {
        synchronized (FlowCollectHelper.LOCK) {
            source.getClass();
            // The cast throws ClassCastException if source is another SnapshotRecord type.
            data = ((TimestampedRecord) source).data;
            hits = ((TimestampedRecord) source).hits;
            misses = ((TimestampedRecord) source).misses;
        }
    }

    @Override
    public final SnapshotRecord create() {
        long now = SnapshotAccess.current().id();
        return create(now);
    }

    @Override
    public final SnapshotRecord create(long inv) {
        return new TimestampedRecord(inv, data);
    }
}
