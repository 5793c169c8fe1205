/*
 * Immutable dialog state that reports sync progress as a sync type plus processed and total
 * project counts; equality and hashing cover all three values.
 */
package unnamed;

public final class SyncProgress implements DialogState {
    public SyncProgress(SyncType syncType, int processedProjects, int totalProjects) {
        this.syncType = syncType;
        this.processedProjects = processedProjects;
        this.totalProjects = totalProjects;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SyncProgress) {
                SyncProgress it = (SyncProgress) other;
                // syncType is compared with ==, and the two counts must match exactly.
                if (this.syncType == it.syncType
                        && this.processedProjects == it.processedProjects
                        && this.totalProjects == it.totalProjects) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A null syncType makes this throw, since the constructor accepts it unchecked. The type's
        // hash is multiplied by 31, processedProjects is folded in through HashUtilKt.mixHash, and
        // totalProjects is added last. Integer.hashCode returns the int itself, so totalProjects 5
        // adds exactly 5.
        int result = this.syncType.hashCode() * 31;
        int combined = HashUtilKt.mixHash(this.processedProjects, result, 31);
        return Integer.hashCode(this.totalProjects) + combined;
    }

    @Override
    public final String toString() {
        // The text starts with SyncProgressDialog(syncType=, then IntStringFormat.appendAndClose
        // adds totalProjects and the closing ).
        StringBuilder builder = new StringBuilder("SyncProgressDialog(syncType=").append(this.syncType)
                .append(", processedProjects=").append(this.processedProjects).append(", totalProjects=");
        return IntStringFormat.appendAndClose(this.totalProjects, ")", builder);
    }

    public final SyncType syncType;
    public final int processedProjects;
    public final int totalProjects;
}
