// Stand-in for FirebaseRemoteConfigSettings (not served here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * Unlike Firebase, this Builder lacks build(); the public constructor takes it.
     */
    public static class Builder {
        long minimumFetchIntervalSeconds = 12 * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number.");
            minimumFetchIntervalSeconds = seconds;
            return this;
        }
    }

    public final long minimumFetchIntervalSeconds;

    public FirebaseRemoteConfigSettings(Builder builder) { minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds; }
}
