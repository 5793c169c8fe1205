/*
 * Converts stored text into SyncStatus values and sets up a batch loader bound to this converter.
 */
package unnamed;

import com.alreno.arplan.data.model.SyncStatus;

public final class SyncStatusConverter {
    public final ProjectDatabase store;
    public final BatchLoader syncer;

    public SyncStatusConverter(ProjectDatabase database) {
        this.store = database;
        // The loader gets two callbacks that both point back to this object.
        this.syncer = new BatchLoader(new IndexedCallback(this, (byte) 12), new CeilingCornerUpdater(this, (byte) 10), (byte) 4);
    }

    /**
     * Only "SYNCED" and "NOT_SYNCED" convert to a status. Any other value is reported through
     * DebugLog and gives null, so callers must handle a null result.
     */
    public static SyncStatus parseSyncStatus(String value) {
        if (EqualityUtilsKt.areEqual(value, "SYNCED")) {
            return SyncStatus.SYNCED;
        }
        if (EqualityUtilsKt.areEqual(value, "NOT_SYNCED")) {
            return SyncStatus.NOT_SYNCED;
        }
        String message = HashHelper.concat("Can't convert value to enum, unknown value: ", value);
        DebugLog.report(message);
        return null;
    }
}
