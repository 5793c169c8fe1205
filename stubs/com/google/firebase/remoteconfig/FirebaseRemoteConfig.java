// Stand-in for FirebaseRemoteConfig (not served here, and no Firebase server is reachable): it keeps its
// settings; fetched values are none, so every key reads its default.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    /** The executor the config's own work runs on. */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final String namespace;
    volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(new FirebaseRemoteConfigSettings.Builder());

    FirebaseRemoteConfig(String namespace) { this.namespace = namespace; }

    public FirebaseRemoteConfigSettings getSettings() { return settings; }
}
