/*
 * Immutable value object for one event: a timestamp, type string, app and device info, and
 * optional log and rollouts data. equals and hashCode compare and hash all six fields, treating
 * log and rollouts as nullable, and toBuilder copies every field into an Event2Builder so a
 * changed copy can be made.
 */
package unnamed;

public final class Event2 extends EventBase {

    public final AppInfo app;
    public final DeviceInfo device;
    public final LogData log;
    public final RolloutsInfo rollouts;
    public final long timestamp;
    public final String type;

    public Event2(long j, String str, AppInfo appInfo, DeviceInfo deviceInfo, LogData logData, RolloutsInfo rolloutsInfo) {
        this.timestamp = j;
        this.type = str;
        this.app = appInfo;
        this.device = deviceInfo;
        this.log = logData;
        this.rollouts = rolloutsInfo;
    }

    public final Event2Builder toBuilder() {
        Event2Builder event2Builder = new Event2Builder();
        event2Builder.timestamp = this.timestamp;
        event2Builder.type = this.type;
        event2Builder.app = this.app;
        event2Builder.device = this.device;
        event2Builder.log = this.log;
        event2Builder.rollouts = this.rollouts;
        // All six fields are copied first, then the builder's state is set to 1 before it is
        // returned.
        event2Builder.state = 1;
        return event2Builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // type, app and device are dereferenced directly, so only log and rollouts may be null;
        // two nulls compare equal.
        if (obj instanceof EventBase) {
            Event2 event2 = (Event2) ((EventBase) obj);
            if (this.timestamp == event2.timestamp && this.type.equals(event2.type) && this.app.equals(event2.app) && this.device.equals(event2.device)) {
                LogData logData = event2.log;
                LogData logData2 = this.log;
                if (logData2 == null ? logData == null : logData2.equals(logData)) {
                    RolloutsInfo rolloutsInfo = event2.rollouts;
                    RolloutsInfo rolloutsInfo2 = this.rollouts;
                    if (rolloutsInfo2 == null ? rolloutsInfo == null : rolloutsInfo2.equals(rolloutsInfo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.timestamp;
        // Each field is XORed in and then multiplied by 1000003; the long timestamp is first
        // folded to an int, so timestamp 5 gives 5 ^ 0 = 5 before the first XOR.
        int hashCode = (((((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ this.type.hashCode()) * 1000003) ^ this.app.hashCode()) * 1000003) ^ this.device.hashCode()) * 1000003;
        LogData logData = this.log;
        // A null log or rollouts contributes 0, which keeps the hash consistent with equals
        // treating two nulls as equal.
        int hashCode2 = (hashCode ^ (logData == null ? 0 : logData.hashCode())) * 1000003;
        RolloutsInfo rolloutsInfo = this.rollouts;
        return hashCode2 ^ (rolloutsInfo != null ? rolloutsInfo.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Event{timestamp=" + this.timestamp + ", type=" + this.type + ", app=" + this.app + ", device=" + this.device + ", log=" + this.log + ", rollouts=" + this.rollouts + "}";
    }
}
