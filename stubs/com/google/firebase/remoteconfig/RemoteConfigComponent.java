// Stand-in for Firebase Remote Config's RemoteConfigComponent (not served here): one config per namespace.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigComponent {
    private final Map<String, FirebaseRemoteConfig> configs = new HashMap<>();

    /** The remote config of the namespace ("firebase" is the default one). */
    public synchronized FirebaseRemoteConfig get(String namespace) {
        FirebaseRemoteConfig config = configs.get(namespace);
        if (config == null) {
            config = new FirebaseRemoteConfig(namespace);
            configs.put(namespace, config);
        }
        return config;
    }
}
