/*
 * Holds a session id, a timestamp and a map of extra custom keys in final fields, and builds
 * equality, hashing and the text form from all three.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

public final class EventMetadata {
    public final String sessionId;
    public final long timestamp;
    public final Map additionalCustomKeys;

    public EventMetadata(String sessionId, Map additionalCustomKeys, long timestamp) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.additionalCustomKeys = additionalCustomKeys;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EventMetadata) {
            EventMetadata that = (EventMetadata) obj;
            // sessionId is compared with equals, so a null sessionId on this object throws
            // NullPointerException, while Kotlin's Intrinsics.areEqual lets either map be null.
            return this.sessionId.equals(that.sessionId) && this.timestamp == that.timestamp && Intrinsics.areEqual(this.additionalCustomKeys, that.additionalCustomKeys);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The result is (sessionId.hashCode() * 31 + Long.hashCode(timestamp)) * 31 +
        // map.hashCode(), which uses the same three fields as equals, so equal objects hash
        // equally.
        int hash = this.sessionId.hashCode() * 31;
        long time = this.timestamp;
        int result = (hash + Long.hashCode(time)) * 31;
        return this.additionalCustomKeys.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "EventMetadata(sessionId=" + this.sessionId + ", timestamp=" + this.timestamp + ", additionalCustomKeys=" + this.additionalCustomKeys + ")";
    }
}
