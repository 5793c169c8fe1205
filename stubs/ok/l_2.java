// Stand-in for FirebaseRemoteConfigSettings under its obfuscated name ok.l_2 (not served here).
package ok;

public class l_2 {
    /** Builder (FirebaseRemoteConfigSettings.Builder). */
    public static class a_2 {
        long minimumFetchIntervalSeconds = 12 * 60 * 60;

        /** setMinimumFetchIntervalInSeconds. */
        public a_2 a(long seconds) {
            if (seconds < 0) throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number.");
            minimumFetchIntervalSeconds = seconds;
            return this;
        }
    }

    public final long minimumFetchIntervalSeconds;

    public l_2(a_2 builder) { minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds; }
}
