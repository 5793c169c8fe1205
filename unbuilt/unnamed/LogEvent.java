/*
 * Immutable record of one logged event: wall-clock and uptime timestamps in milliseconds, an
 * optional event code, a timezone offset, an optional raw or JSON source extension, and optional
 * compliance, network and experiment details. equals, hashCode and toString each walk all nine
 * fields in the same order. The byte array goes through java.util.Arrays, so its contents rather
 * than its identity are compared, hashed and printed.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends AbstractEvent {

    /**
     * Both timestamps are primitive longs, so unlike eventCode they can never be null.
     */
    public final long eventTimeMs;

    public final Integer eventCode;

    public final ComplianceData complianceData;

    public final long eventUptimeMs;

    public final byte[] sourceExtension;

    public final String sourceExtensionJsonProto3;

    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    public final ExperimentIds experimentIds;

    public LogEvent(long eventTimeMs,
                    Integer eventCode,
                    ComplianceData complianceData,
                    long eventUptimeMs,
                    byte[] sourceExtension,
                    String sourceExtensionJsonProto3,
                    long timezoneOffsetSeconds,
                    NetworkConnectionInfo networkConnectionInfo,
                    ExperimentIds experimentIds) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.complianceData = complianceData;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
        this.experimentIds = experimentIds;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares field by field: longs with ==, nullable objects null-safely with equals, and
        // the byte array element by element, so two events built from equal but distinct arrays
        // are equal.
        if (o instanceof AbstractEvent) {
            AbstractEvent that = (AbstractEvent) o;
            LogEvent that2 = (LogEvent) that;
            if (this.eventTimeMs == that2.eventTimeMs) {
                if (this.eventCode == null
                        ? that2.eventCode == null
                        : this.eventCode.equals(that2.eventCode)) {
                    if (this.complianceData == null
                            ? that2.complianceData == null
                            : this.complianceData.equals(that2.complianceData)) {
                        if (this.eventUptimeMs == that2.eventUptimeMs) {
                            // Arrays.equals treats two null arrays as equal, and a null array and
                            // an empty array as different.
                            if (Arrays.equals(
                                    this.sourceExtension,
                                    o instanceof LogEvent
                                            ? ((LogEvent) o).sourceExtension
                                            : that2.sourceExtension)) {
                                if (this.sourceExtensionJsonProto3 == null
                                        ? that2.sourceExtensionJsonProto3 == null
                                        : this.sourceExtensionJsonProto3.equals(
                                                that2.sourceExtensionJsonProto3)) {
                                    if (this.timezoneOffsetSeconds == that2.timezoneOffsetSeconds) {
                                        if (this.networkConnectionInfo == null
                                                ? that2.networkConnectionInfo == null
                                                : this.networkConnectionInfo.equals(
                                                        that2.networkConnectionInfo)) {
                                            if (this.experimentIds == null
                                                    ? that2.experimentIds == null
                                                    : this.experimentIds.equals(that2.experimentIds)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1; for each field it multiplies by 1000003 and then XORs in that field's hash,
        // with a null field counting as 0.
        int h;
        h = 1;
        long xa = this.eventTimeMs;
        h *= 1000003;
        // Folds the 64-bit value to 32 bits by XORing its high half into its low half; for
        // example, 0x1_0000_0002 gives 2 ^ 1 = 3.
        h ^= (int) (xa ^ (xa >>> 32));
        h *= 1000003;
        h ^= this.eventCode == null ? 0 : this.eventCode.hashCode();
        h *= 1000003;
        h ^= this.complianceData == null ? 0 : this.complianceData.hashCode();
        h *= 1000003;
        h ^= (int) (this.eventUptimeMs ^ (this.eventUptimeMs >>> 32));
        h *= 1000003;
        // Hashes the array contents, matching the content comparison in equals; a null array
        // hashes to 0.
        h ^= Arrays.hashCode(this.sourceExtension);
        h = h * 1000003 ^ (this.sourceExtensionJsonProto3 == null
                ? 0
                : this.sourceExtensionJsonProto3.hashCode());

        long xb = this.timezoneOffsetSeconds;
        // Same multiply, fold and XOR steps as above, written as one statement per field.
        h = (h * 1000003) ^ (int) (xb ^ (xb >>> 32));
        h = h * 1000003 ^ (this.networkConnectionInfo == null ? 0 : this.networkConnectionInfo.hashCode());
        h = h * 1000003 ^ (this.experimentIds == null ? 0 : this.experimentIds.hashCode());
        return h;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the bytes as a bracketed list, or null for a null array.
        return "LogEvent{eventTimeMs="
                + this.eventTimeMs
                + ", eventCode="
                + this.eventCode
                + ", complianceData="
                + this.complianceData
                + ", eventUptimeMs="
                + this.eventUptimeMs
                + ", sourceExtension="
                + Arrays.toString(this.sourceExtension)
                + ", sourceExtensionJsonProto3="
                + this.sourceExtensionJsonProto3
                + ", timezoneOffsetSeconds="
                + this.timezoneOffsetSeconds
                + ", networkConnectionInfo="
                + this.networkConnectionInfo
                + ", experimentIds="
                + this.experimentIds
                + "}";
    }
}
