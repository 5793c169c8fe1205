/*
 * Value key pairing a row id with a slot id, compared and hashed on both.
 */
package unnamed;

public final class SharePreviewRowSlotKey {
    public final String rowId;
    public final String slotId;

    public SharePreviewRowSlotKey(String rowId, String slotId) {
        // Fails fast with NullPointerException when rowId is null; slotId is not checked.
        rowId.getClass();
        this.rowId = rowId;
        this.slotId = slotId;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SharePreviewRowSlotKey) {
                SharePreviewRowSlotKey sharePreviewRowSlotKey = (SharePreviewRowSlotKey) obj;
                // rowId is compared in a null-tolerant way, but slotId is compared with equals, so
                // a null slotId on this side throws.
                if (java.util.Objects.equals(this.rowId, sharePreviewRowSlotKey.rowId) && this.slotId.equals(sharePreviewRowSlotKey.slotId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // For rowId hash r and slotId hash s the result is 31*r + s, and int overflow simply
        // wraps.
        return this.slotId.hashCode() + (this.rowId.hashCode() * 31);
    }

    public final String toString() {
        String rowId = this.rowId;
        String slotId = this.slotId;
        StringBuilder sb = new StringBuilder("SharePreviewRowSlotKey(rowId=");
        sb.append(rowId);
        sb.append(", slotId=");
        sb.append(slotId);
        sb.append(")");
        return sb.toString();
    }
}
