/*
 * Immutable value holder for five query-signal settings, compared, hashed and printed by value.
 * equals and hashCode cover all five stored fields. toString also prints two enable flags that are
 * not stored and are always written as false, and hashCode mixes in the constant 1237, its value
 * for false, at their positions. clientVersion must not be null, since all three methods
 * dereference it.
 */
package unnamed;

public final class AdShield2Options {
    public final String clientVersion;
    public final boolean shouldGetAdvertisingId;
    public final boolean isGooglePlayServicesAvailable;
    public final long querySignalsTimeoutMs;
    public final long querySignalsCacheTtlSeconds;

    public AdShield2Options(String clientVersion, boolean shouldGetAdvertisingId, boolean isGooglePlayServicesAvailable, long querySignalsTimeoutMs, long querySignalsCacheTtlSeconds) {
        this.clientVersion = clientVersion;
        this.shouldGetAdvertisingId = shouldGetAdvertisingId;
        this.isGooglePlayServicesAvailable = isGooglePlayServicesAvailable;
        this.querySignalsTimeoutMs = querySignalsTimeoutMs;
        this.querySignalsCacheTtlSeconds = querySignalsCacheTtlSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdShield2Options)) {
            return false;
        }
        AdShield2Options adShield2Options = (AdShield2Options) obj;
        // Strings compare by content and the other four fields by ==. These are the same fields
        // that feed hashCode, so equal objects hash alike.
        return this.clientVersion.equals(adShield2Options.clientVersion) && this.shouldGetAdvertisingId == adShield2Options.shouldGetAdvertisingId && this.isGooglePlayServicesAvailable == adShield2Options.isGooglePlayServicesAvailable && this.querySignalsTimeoutMs == adShield2Options.querySignalsTimeoutMs && this.querySignalsCacheTtlSeconds == adShield2Options.querySignalsCacheTtlSeconds;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in one term and multiplies by 1000003. Booleans contribute 1231 for true
        // and 1237 for false, and each long contributes Long.hashCode.
        return ((((((((((((this.clientVersion.hashCode() ^ 1000003) * 1000003) ^ (true != this.shouldGetAdvertisingId ? 1237 : 1231)) * 1000003) ^ (true != this.isGooglePlayServicesAvailable ? 1237 : 1231)) * 1000003) ^ 1237) * 1000003) ^ Long.hashCode(this.querySignalsTimeoutMs)) * 1000003) ^ 1237) * 1000003) ^ Long.hashCode(this.querySignalsCacheTtlSeconds);
    }

    @Override
    public final String toString() {
        String clientVersion = this.clientVersion;
        boolean shouldGetAdvertisingId = this.shouldGetAdvertisingId;
        boolean isGooglePlayServicesAvailable = this.isGooglePlayServicesAvailable;
        long querySignalsTimeoutMs = this.querySignalsTimeoutMs;
        long querySignalsCacheTtlSeconds = this.querySignalsCacheTtlSeconds;
        int length = clientVersion.length();
        int length2 = String.valueOf(shouldGetAdvertisingId).length();
        int length3 = String.valueOf(isGooglePlayServicesAvailable).length();
        int length4 = String.valueOf(querySignalsTimeoutMs).length();
        int length5 = String.valueOf(querySignalsCacheTtlSeconds).length();
        // Capacity is the exact output length. The fixed numbers count the literal text between
        // values: 56 is the class prefix plus ", shouldGetAdvertisingId=", and 57 and 61 include
        // the five characters of a printed false. For "1.0", false, true, 500 and 60 it is
        // 3+56+5+32+4+57+3+61+2+1 = 224.
        StringBuilder sb = new StringBuilder(length + 56 + length2 + 32 + length3 + 57 + length4 + 61 + length5 + 1);
        sb.append("AdShield2Options{clientVersion=");
        sb.append(clientVersion);
        sb.append(", shouldGetAdvertisingId=");
        sb.append(shouldGetAdvertisingId);
        sb.append(", isGooglePlayServicesAvailable=");
        sb.append(isGooglePlayServicesAvailable);
        sb.append(", enableQuerySignalsTimeout=");
        sb.append(false);
        sb.append(", querySignalsTimeoutMs=");
        sb.append(querySignalsTimeoutMs);
        sb.append(", enableQuerySignalsCache=");
        sb.append(false);
        sb.append(", querySignalsCacheTtlSeconds=");
        sb.append(querySignalsCacheTtlSeconds);
        sb.append("}");
        return sb.toString();
    }
}
