/*
 * Read-only snapshot record that reports reads to an observer, refuses writes and stays open while
 * nested snapshots reference it. refCount starts at 1 for the record itself; each nested
 * activation adds one, each deactivation removes one, and the record closes at zero. Nested
 * snapshots share this record's id and invalid set.
 */
package unnamed;

public final class ReadOnlyStateRecord extends StateSnapshot {
    public final Callback1 readObserver;
    public int refCount;

    public ReadOnlyStateRecord(long j, InvalidSet invalidSet, Callback1 callback1) {
        super(j, invalidSet);
        this.readObserver = callback1;
        this.refCount = 1;
    }

    @Override
    public final void dispose() {
        // Repeat calls do nothing; the first call drops this record's own reference, then releases
        // pinned state under the global snapshot lock.
        if (this.disposed) {
            return;
        }
        nestedDeactivated();
        this.disposed = true;
        synchronized (Snapshots.lock) {
            releasePinned();
        }
    }

    @Override
    public final Callback1 getReadObserver() {
        return this.readObserver;
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final Callback1 getWriteObserver() {
        return null;
    }

    @Override
    public final void nestedActivated() {
        this.refCount++;
    }

    @Override
    public final void nestedDeactivated() {
        int i = this.refCount - 1;
        this.refCount = i;
        if (i == 0) {
            close();
        }
    }

    @Override
    public final void notifyObjectsInitialized() {
    }

    @Override
    public final void recordModified(StateEntry stateEntry) {
        SnapshotState globalState = Snapshots.globalState;
        // Any write in this snapshot fails with IllegalStateException.
        throw new IllegalStateException("Cannot modify a state object in a read-only snapshot");
    }

    @Override
    public final StateSnapshot takeNestedSnapshot(Callback1 callback1) {
        Snapshots.validateOpen(this);
        // The child's read observer combines the caller's observer with this record's.
        return new NestedReadOnlyRecord(this.id, this.invalid, Snapshots.mergeObservers(callback1, this.readObserver, true), this);
    }
}
