/*
 * One callback class whose body is chosen by kind. Kinds 0, 1 and every value not listed cast the
 * argument to ItemScope and return a PackedIntPair with i in the upper 32 bits. Kind 2 schedules
 * prefetches for a run of indices starting at i.
 */
package unnamed;

/**
 * Lambda class; {@code kind} selects which body runs.
 */

public final class TypedFunction implements Callback1 {

    public final byte kind;

    public final int i;

    public TypedFunction(byte kind, int i) {
        this.kind = kind;
        this.i = i;
    }

    /**
     * Always sets kind 2, so invoke runs the prefetch body.
     */
    public TypedFunction(PrefetchOwner owner, int i) {
        this.kind = 2;
        this.i = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                ((ItemScope) obj).getClass();
                // The cast to long comes before the shift; an int shifted by 32 stays unchanged.
                // With i = 3 the packed value is 12884901888, low half zero.
                return new PackedIntPair((long) this.i << 32);
            }
            case 1: {
                ((ItemScope) obj).getClass();
                return new PackedIntPair((long) this.i << 32);
            }
            case 2: {
                PrefetchScope scope = (PrefetchScope) obj;
                // The read observer and a read-only snapshot are applied before itemCount is read.
                StateSnapshot snapshot = AppHelpers.currentSnapshot();
                Callback1 readObserver = snapshot != null ? snapshot.getReadObserver() : null;
                StateSnapshot readOnlySnapshot = AppHelpers.asReadOnlySnapshot(snapshot);
                AppHelpers.applyWriteObserver(snapshot, readOnlySnapshot, readObserver);
                int count = scope.itemCount;
                // An item count of -1 is treated as 2; with i = 5 that prefetches 5 and 6, and a
                // count of 3 gives 5, 6, 7.
                if (count == -1) {
                    count = 2;
                }
                for (int i2 = 0; i2 < count; i2++) {
                    scope.schedulePrefetch(this.i + i2);
                }
                return UnitValue.INSTANCE;
            }
            default: {
                ((ItemScope) obj).getClass();
                return new PackedIntPair((long) this.i << 32);
            }
        }
    }
}
