/*
 * Immutable holder of three long timestamps for creation, last update and expiry, all fixed when
 * the object is constructed.
 */
package unnamed;

public final class TimestampRecord {

    public final long createdAt;
    public final long updatedAt;
    public final long expiresAt;

    public TimestampRecord(long createdAt, long updatedAt, long expiresAt) {
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.expiresAt = expiresAt;
    }
}
